/*
 * Tests the tuner tab end to end. Each test builds SecondActivity, feeds a tone through Tones, and
 * polls in real time while draining the main looper until the frequency text settles. It then
 * checks the note row, the needle type and the controls. tearDown pauses the activity and waits
 * for the pitch listener to stop, so its thread cannot read audio into the next test. The last
 * tests call PitchComparator, Sampler and NoteFrequencyCalculator directly.
 */
package com.welvenix.guitartuna;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.fragment.ToolsFragment;
import com.welvenix.guitartuna.fragment.TunerFragment;
import com.welvenix.guitartuna.standin.StandInServer;
import com.welvenix.guitartuna.tuning.NoteFrequencyCalculator;
import com.welvenix.guitartuna.tuningmodel.Note;
import com.welvenix.guitartuna.tuningmodel.PitchComparator;
import com.welvenix.guitartuna.tuningmodel.PitchDifference;
import com.welvenix.guitartuna.tuningmodel.Sampler;
import com.welvenix.guitartuna.utils.PermissionUtils;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tuner tab of SecondActivity with a tone on Robolectric's microphone (Tones); the stand-in
 * server is started and stopped at once, so the app's server calls fail on loopback (no popup,
 * no songs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TunerTest {
    /**
     * Set by open; tearDown only waits on the listener when a test opened the activity.
     */
    private ActivityController<SecondActivity> controller;
    private SecondActivity activity;
    private TunerFragment tuner;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.stop();
        // Starts each test from silence so no tone is left over from an earlier test.
        Tones.silence();
        // AUTOTXT is static, and a non-empty value pins every match to one note, so it is cleared
        // before each test.
        Constant.AUTOTXT = "";
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause();
            // Waits at most 100 × 50 ms, 5 s, for the listener to stop running after the pause.
            for (int i = 0; i < 100 && tuner.pitchListener.getStatus() == AsyncTask.Status.RUNNING; i++) {
                idle(50);
            }
        }
        Tones.silence();
    }

    private void open(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        controller = Robolectric.buildActivity(SecondActivity.class).setup();
        activity = controller.get();
        tuner = activity.tunerFragment;
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void wait(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            idle(50);
        }
    }

    private void idle(long ms) throws InterruptedException {
        // The real sleep lets the background listener produce readings, and the idle then runs the
        // results it posted to the main thread.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen once, as the display does after invalidate (the gauge reports while drawing). */
    private void frame() {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Feeds the tone until the frequency text comes within 0.3 Hz of it (at most 15 s), then draws. */
    private String hear(double hz) throws Exception {
        Tones.feed(hz);
        for (int i = 0; i < 300 && Math.abs(shown() - hz) > 0.3; i++) {
            idle(50);
        }
        frame();
        return tuner.fb.getText().toString();
    }

    private double shown() {
        String text = tuner.fb.getText().toString();
        // Text such as 110.0HZ parses to 110.0; any other text, such as the starred form, gives
        // -1, so hear keeps waiting.
        return text.matches("[0-9.]+HZ") ? Double.parseDouble(text.replace("HZ", "")) : -1;
    }

    private String row() {
        // The two notes shown to the left of the match and the two to its right; for 110 Hz that
        // is G,G# | A#,B around A.
        return tuner.left1.getText() + "," + tuner.left2.getText() + "|" + tuner.right1.getText() + "," + tuner.right2.getText();
    }

    /** Picks an entry of Tools' tuning list (1) or instrument list (2), then returns to the tuner tab. */
    private void pickInTools(int list, int position) {
        activity.toolsAll.performClick();
        ToolsFragment tools = (ToolsFragment) activity.fragments.get(0);
        (list == 1 ? tools.tunning : tools.type).performClick();
        // Passes a null row view; only the position is used here.
        tools.listView.performItemClick(null, position, position);
        activity.tunerAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveTuningShowsNoteFrequencyNeedleAndTrail() throws Exception {
        open(true);
        assertEquals("110.0HZ", hear(110));
        assertEquals("G,G#|A#,B", row());
        assertEquals(0, tuner.type); // needle drawn, in tune
        assertTrue(tuner.autoFrame.getChildCount() > 0);
        assertEquals("82.4HZ", hear(82.41));
        assertEquals("D,D#|F,F#", row());
        assertEquals("196.0HZ", hear(196));
        assertEquals("F,F#|G#,A", row());
        Tones.silence();
        // About 2 s of silence leaves the last reading and note row on screen.
        wait(40);
        assertEquals("196.0HZ", tuner.fb.getText().toString());
        assertEquals("F,F#|G#,A", row());
    }

    @Test
    public void referencePitchFromToolsWheel() throws Exception {
        open(true);
        activity.toolsAll.performClick();
        ToolsFragment tools = (ToolsFragment) activity.fragments.get(0);
        tools.rate.performClick();
        // Places the wheel on entry 32 of rateBean before confirm copies it to the rate row.
        tools.wheel_view_wv.setItems(tools.rateBean, 32);
        tools.rateWindow.getContentView().findViewById(R.id.pop_window_confirm).performClick();
        activity.tunerAll.performClick();
        // A2 is 108 Hz when A4 = 432: in tune (at 440 it would be 32 cents flat).
        assertEquals("108.0HZ", hear(108));
        assertEquals("G,G#|A#,B", row());
        assertEquals(0, tuner.type);
    }

    @Test
    public void dropDTuningFromTools() throws Exception {
        open(true);
        pickInTools(1, 1);
        // List entry 1 is Drop D, whose lowest string is D2 at 73.4 Hz.
        assertEquals("73.4HZ", hear(73.4));
        assertEquals("C,C#|D#,E", row());
        assertEquals(0, tuner.type);
    }

    @Test
    public void stringButtonsPlaySelectAndSetManualMode() throws Exception {
        open(true);
        tuner.leftd.performClick();
        // A string button plays its sample, selects only itself and switches the mode label to
        // manual.
        assertTrue(shadowOf(tuner.mSoundPool).wasResourcePlayed(R.raw.d3));
        assertTrue(tuner.leftd.isSelected());
        for (TextView other : Arrays.asList(tuner.lefta, tuner.lefte, tuner.rightg, tuner.rightb, tuner.righte)) {
            assertFalse(other.isSelected());
        }
        assertEquals("手动", tuner.autoTxt.getText().toString());
        // Compared with D3 only: a G3 tone reads as a sharp D.
        assertEquals("196.0HZ", hear(196));
        assertEquals("C,C#|D#,E", row());
        // Type 1 is the off-tune state, because the reading is compared with D3 only.
        assertEquals(1, tuner.type);
        tuner.auto.performClick();
        assertEquals("自动", tuner.autoTxt.getText().toString());
        // Switching back to auto clears the string selection.
        assertFalse(tuner.leftd.isSelected());

        // Instrument entry 2 swaps in the ukulele rows, and entry 3 the bass rows; each row's
        // button plays its own sample.
        pickInTools(2, 2); // 尤克里里
        assertEquals(View.VISIBLE, tuner.ykll_left_all.getVisibility());
        assertEquals(View.GONE, tuner.left_all.getVisibility());
        tuner.ykll_leftc.performClick();
        assertTrue(shadowOf(tuner.mSoundPool).wasResourcePlayed(R.raw.uc5));
        pickInTools(2, 3); // 贝斯
        assertEquals(View.VISIBLE, tuner.bass_left_all.getVisibility());
        assertEquals(View.GONE, tuner.ykll_left_all.getVisibility());
        tuner.bass_lefte.performClick();
        assertTrue(shadowOf(tuner.mSoundPool).wasResourcePlayed(R.raw.bass_e));
    }

    @Test
    public void startStopWithAndWithoutPermission() throws Exception {
        open(false);
        // Without permission the permission panel shows, and the switch stays off while it
        // requests the permission with the app's request code.
        assertEquals(View.VISIBLE, tuner.permissionAll.getVisibility());
        tuner.tuneSwitch.performClick();
        assertFalse(tuner.tuneSwitch.isChecked());
        assertEquals(PermissionUtils.MY_PERMISSIONS_REQUEST_RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("开始调音", tuner.tuneTxt.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tuner.tuneSwitch.performClick();
        assertTrue(tuner.tuneSwitch.isChecked());
        assertEquals("停止调音", tuner.tuneTxt.getText().toString());
        assertEquals("110.0HZ", hear(110));
        tuner.tuneSwitch.performClick();
        assertEquals("开始调音", tuner.tuneTxt.getText().toString());
        // After stopping, a new tone changes nothing: the listener has finished and the last
        // reading stays.
        Tones.feed(196);
        wait(40);
        assertEquals(AsyncTask.Status.FINISHED, tuner.pitchListener.getStatus());
        assertEquals("110.0HZ", tuner.fb.getText().toString());
    }

    /** A microphone held by another app: recording does not start, and the listener ends. */
    @Implements(AudioRecord.class)
    public static class BusyMicrophone {
        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            return AudioRecord.ERROR;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
            return 0;
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void microphoneHeldElsewhereShowsToastAndEndsTheListener() throws Exception {
        open(true);
        // Polls up to 5 s for the listener to finish after the failed start.
        for (int i = 0; i < 100 && tuner.pitchListener.getStatus() != AsyncTask.Status.FINISHED; i++) {
            idle(50);
        }
        assertEquals("您的麦克风被占用，请关闭其他软件", ShadowToast.getTextOfLatestToast());
        assertEquals(AsyncTask.Status.FINISHED, tuner.pitchListener.getStatus());
    }

    @Test
    public void membershipLockShowsStars() throws Exception {
        open(true);
        // Dismisses the login popup, leaving the membership lock on; readings are then shown as
        // stars.
        activity.mineFragment.ds.performClick(); // 开通会员 without login: the login popup
        activity.popupWindow.getContentView().findViewById(R.id.pop_cancle).performClick();
        assertEquals(View.VISIBLE, activity.openAll.getVisibility());
        assertEquals(View.VISIBLE, tuner.zzDown.getVisibility());
        Tones.feed(110);
        for (int i = 0; i < 300 && !tuner.fb.getText().toString().equals("****HZ"); i++) {
            idle(50);
        }
        assertEquals("****HZ", tuner.fb.getText().toString());
    }

    @Test
    public void hotSongsAndPracticeVideo() {
        open(true);
        tuner.huo.performClick();
        // With the server stopped, loading hot songs fails with a toast; the practice button opens
        // VideoActivity.
        assertEquals("最火歌曲加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        tuner.lx.performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nearestNoteAndDeviationFollowInstrumentTuningAndPickedString() {
        // A guitar in standard tuning is matched only against its six strings, so 440 Hz lands on
        // E4 with +110.37 Hz.
        PitchDifference pd = PitchComparator.retrieveNote(440f); // 吉他, standard E: the strings only
        assertEquals("E4", pd.closest.toString());
        assertEquals(440 - 329.63, pd.deviation, 0.01);
        // With another instrument every note is a candidate, so 440 Hz is A4.
        SharedPreferencesUtils.saveStringData(RuntimeEnvironment.getApplication(), Constant.yq_type, "其他乐器");
        assertEquals("A4", PitchComparator.retrieveNote(440f).closest.toString());
        // 113.4 Hz is about 47 cents below A#2 and about 53 cents above A2, so A#2 wins; the
        // deviation is kept in Hz, −3.14.
        pd = PitchComparator.retrieveNote(113.4f); // nearer A#2 (116.54) than A2 (110) in cents
        assertEquals("A#2", pd.closest.toString());
        assertEquals(113.4 - 116.54, pd.deviation, 0.01);
        // A set AUTOTXT overrides the search: 440 Hz is still matched to D3.
        Constant.AUTOTXT = "D3";
        assertEquals("D3", PitchComparator.retrieveNote(440f).closest.toString());
    }

    @Test
    public void averageKeepsTheMostFrequentNoteAndItsMeanDeviation() {
        Note a2 = Note.parse("A2");
        // A2 occurs three times and A#2 once, so A2 is kept, and its mean deviation is (1 + 3 − 1)
        // / 3 = 1.0; the A#2 value does not count.
        PitchDifference avg = Sampler.calculateAverageDifference(Arrays.asList(new PitchDifference(a2, 1),
                new PitchDifference(Note.parse("A#2"), -6), new PitchDifference(a2, 3), new PitchDifference(a2, -1)));
        assertEquals(a2, avg.closest);
        assertEquals(1.0, avg.deviation, 1e-9);
    }

    @Test
    public void noteFrequenciesFollowTheReference() {
        NoteFrequencyCalculator at440 = new NoteFrequencyCalculator(440);
        assertEquals(440, at440.getFrequency(Note.parse("A4")), 1e-9);
        assertEquals(82.41, at440.getFrequency(Note.parse("E2")), 0.01);
        assertEquals(138.59, at440.getFrequency(Note.parse("C#3")), 0.01);
        NoteFrequencyCalculator at432 = new NoteFrequencyCalculator(432);
        // A2 is two octaves under A4, so at 432 it is 432 / 4 = 108, and A5 is 2 × 432 = 864.
        assertEquals(108, at432.getFrequency(Note.parse("A2")), 1e-9);
        assertEquals(864, at432.getFrequency(Note.parse("A5")), 1e-9);
    }
}
