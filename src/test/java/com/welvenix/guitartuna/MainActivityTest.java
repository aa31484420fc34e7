/*
 * Robolectric tests that start MainActivity directly against StandInServer, with recording allowed
 * and tones fed through Tones. They read the note and Hz text, the meter's drawn canvas, SoundPool
 * playbacks, popups, toasts and started intents. Asynchronous results are awaited with waitFor,
 * which drains the main looper before each check. login() posts the same MessageEvent that
 * WXEntryActivity sends for a successful auth. tearDown pauses the activity, takes it off the
 * EventBus by hand, and resets the tone input, the server and Constant.isZx.
 */
package com.welvenix.guitartuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvenix.guitartuna.bean.MessageEvent;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.standin.StandInServer;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * MainActivity started directly: tuner, display, bottom buttons, drawer, popups. The activity is
 * only paused after each test, never destroyed (onDestroy ends the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Tones.silence();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause();
            // Because the activity is never destroyed, it would stay registered on the default
            // bus. Later tests' login events would then also reach it.
            EventBus.getDefault().unregister(main);
        }
        Tones.silence();
        StandInServer.stop();
        // Set by the cancelled-account test; left true it would log out the next test's activity
        // on resume.
        Constant.isZx = false;
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles before checking, so work already posted counts. It gives up after 500 × 20 ms,
        // about 10 s.
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private float hz() {
        // "110.0 Hz" reads as 110.0; any other text format throws NumberFormatException.
        return Float.parseFloat(main.hzTxt.getText().toString().replace(" Hz", ""));
    }

    private String note() {
        return main.displayTxt.getText().toString();
    }

    private ShadowCanvas draw(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw. The
        // shadow canvas records each drawn line and rect for the checks.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /**
     * Reads private MainActivity fields by reflection; a missing field becomes an
     * IllegalStateException rather than a checked exception.
     */
    private Object field(String name) {
        try {
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(main);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void login() throws InterruptedException {
        // errCode "0" with loginType 2 is the successful-auth event. nanoTime gives every login a
        // fresh code, so repeated logins are separate requests.
        EventBus.getDefault().post(new MessageEvent("0", "code-" + System.nanoTime(), 2));
        waitFor(() -> main.exit.getText().toString().equals("退出登录"));
    }

    private <T extends View> T popupView(int id) {
        // Asserts the latest popup is showing, so reading a closed popup's views fails at once.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private String popupText(int id) {
        return this.<TextView>popupView(id).getText().toString();
    }

    @Test
    public void tuningShowsNoteHzVolumeNeedleAndBlingsOncePerEntry() throws Exception {
        start();
        ShadowSoundPool pool = shadowOf((SoundPool) field("mSoundPool"));
        // Marking the sound as loaded lets the activity's play calls be recorded as playbacks.
        pool.notifyResourceLoaded(R.raw.tuner_bling, true);

        Tones.feed(110);
        waitFor(() -> note().equals("A2") && pool.wasResourcePlayed(R.raw.tuner_bling));
        Thread.sleep(300);
        idle();
        assertTrue(main.hzTxt.getText().toString().matches("\\d+\\.\\d Hz"));
        assertEquals(110, hz(), 0.2);
        // Fed input is loud; silence later drops the volume to 0.
        assertTrue(main.voicLine.volume > 60);
        // Many readings at A2 within 300 ms still give one bling: it plays once on entering the
        // note, not once per reading.
        assertEquals(1, pool.getResourcePlaybacks(R.raw.tuner_bling).size());

        // 30 cents sharp: out of the band, the classic needle right of the centre
        Tones.feed(110 * Math.pow(2, 30 / 1200.0));
        waitFor(() -> hz() > 111.5);
        Thread.sleep(300);
        idle();
        ShadowCanvas meter = draw(main.display);
        // No rects means the classic meter is drawn, not the strobe. The last line drawn is the
        // needle.
        assertEquals(0, meter.getRectPaintHistoryCount());
        float needle = meter.getDrawnLine(meter.getLinePaintHistoryCount() - 1).startX;
        // With w = 1200 px, half = 600 − 100 = 500, and the needle is expected at 600 + 0.6 × 500
        // = 900, within 3 px.
        float w = main.display.getWidth(), half = w / 2 - w / 12; // the scale spans -50..+50 cents
        assertEquals(w / 2 + 30 / 50f * half, needle, 3);

        Tones.feed(110);
        // Coming back into tune plays the bling again, so it is counted per entry into the note.
        waitFor(() -> pool.getResourcePlaybacks(R.raw.tuner_bling).size() == 2);

        Tones.silence();
        waitFor(() -> main.hzTxt.getText().toString().equals("0.0 Hz"));
        // Silence shows 0.0 Hz and volume 0 but keeps the last note, and it plays no further
        // bling.
        assertEquals("A2", note());
        assertEquals(0, main.voicLine.volume);
        assertEquals(2, pool.getResourcePlaybacks(R.raw.tuner_bling).size());
    }

    @Test
    public void strobeAndPolyModeFollowTheSettings() throws Exception {
        // Saved before start() so the activity reads them on creation; "tuning" "1" selects the
        // Drop D tuning named below.
        SharedPreferencesUtils.saveBooleanData(RuntimeEnvironment.getApplication(), "display_mode", true);
        SharedPreferencesUtils.saveBooleanData(RuntimeEnvironment.getApplication(), "poly", true);
        SharedPreferencesUtils.saveStringData(RuntimeEnvironment.getApplication(), "tuning", "1");
        start();

        // F2 lies between Drop D's D2 and A2 strings: poly mode names the nearer string
        Tones.feed(87.31);
        waitFor(() -> hz() > 87);
        assertEquals("D2", note());
        ShadowCanvas first = draw(main.display);
        // The strobe draws rects and no lines. 40 ms of looper time later the first rect has
        // moved, so the pattern animates.
        assertTrue(first.getRectPaintHistoryCount() > 0);
        assertEquals(0, first.getLinePaintHistoryCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        ShadowCanvas next = draw(main.display);
        assertTrue(first.getDrawnRect(0).left != next.getDrawnRect(0).left);

        // back to chromatic notes and the classic meter once the settings change
        SharedPreferencesUtils.saveBooleanData(main, "display_mode", false);
        SharedPreferencesUtils.saveBooleanData(main, "poly", false);
        // Pausing and resuming makes the activity read the settings again, so the same 87.31 Hz
        // tone now shows as chromatic F2.
        controller.pause().resume();
        waitFor(() -> note().equals("F2"));
        assertEquals(0, draw(main.display).getRectPaintHistoryCount());
    }

    @Test
    public void bottomButtonsSelectThemselvesAndChangeThePicture() {
        start();
        // qtyq is the button selected at start. Each case pairs a button id with the picture it
        // must show in bottom.
        assertTrue(main.qtyq.isSelected());
        int[][] cases = {{R.id.activity_main_guitar, R.mipmap.guitar}, {R.id.activity_main_ykll, R.mipmap.ykll},
                {R.id.activity_main_qtyq, R.mipmap.qtyq}};
        for (int[] c : cases) {
            main.findViewById(c[0]).performClick();
            for (TextView b : new TextView[]{main.guitar, main.ykll, main.qtyq}) {
                // Only the clicked button may be selected; the others are cleared.
                assertEquals(b.getId() == c[0], b.isSelected());
            }
            assertEquals(c[1], shadowOf(main.bottom.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndPopups() throws Exception {
        start();
        main.menu.performClick();
        for (int i = 0; i < 20; i++) { // the drawer slides in as it is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw(main.getWindow().getDecorView());
        }
        assertTrue(main.drawer.isDrawerOpen(Gravity.LEFT));

        main.exit.performClick();
        // Robolectric has no WeChat app, so the drawer's login entry ends in the not-installed
        // toast.
        assertEquals("未安装微信客户端，请先下载", ShadowToast.getTextOfLatestToast());

        // Each row holds a drawer entry, the url extra and the title extra that YinSiActivity must
        // receive.
        Object[][] pages = {{main.yinsi, Constant.yinsi, "隐私政策"}, {main.jc, Constant.TYJC, "调音教程"},
                {main.zx, Constant.zhuXiao, "账号注销"}};
        for (Object[] p : pages) {
            ((View) p[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(YinSiActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(p[1], intent.getStringExtra("url"));
            assertEquals(p[2], intent.getStringExtra("title"));
        }
        main.feedback.performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.setting.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 打赏: the pay popup with the server's price (once the price has come)
        waitFor(() -> "18".equals(field("price")));
        main.ds.performClick();
        assertEquals("18", popupText(R.id.pop_price_number));
        assertEquals(View.VISIBLE, popupView(R.id.pop_price).getVisibility());
    }

    @Test
    public void timedLoginThenPayPopupLogoutAndCancelledAccount() throws Exception {
        start();
        // Waiting for the price means the server's settings, including the 30 s interval, have
        // been applied before the timing starts.
        waitFor(() -> "18".equals(field("price")));
        // the server's interval is 30 s: nothing before it, the login popup at it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        // A popup may never have been created, hence the null check before isShowing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null
                || !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("您好，需要微信一键登录\n请前往登录", popupText(R.id.pop_content));
        assertEquals(View.GONE, popupView(R.id.pop_price).getVisibility());

        // login finished: the deferred pay popup follows
        login();
        // The pay popup deferred behind the login prompt appears as soon as the login completes.
        assertEquals("18", popupText(R.id.pop_price_number));
        assertTrue(main.state.getText().toString().contains("(普通用户)"));

        main.exit.performClick();
        assertEquals("Hi,游客", main.state.getText().toString());
        assertEquals("微信登录", main.exit.getText().toString());
        // Logout also clears the stored backend token, not only the labels.
        assertEquals("", SharedPreferencesUtils.getStringData(main, Constant.NETTOKEN, ""));

        // an account cancelled in YinSiActivity logs out on the next resume
        login();
        // isZx is set by YinSiActivity after a cancellation. Here it is set directly, and onResume
        // reacts to it with a full logout.
        Constant.isZx = true;
        controller.pause().resume();
        assertEquals("Hi,游客", main.state.getText().toString());
        assertEquals("微信登录", main.exit.getText().toString());
        assertEquals("", SharedPreferencesUtils.getStringData(main, Constant.NETTOKEN, ""));
    }

    @Test
    public void longPressOnTheAvatarCopiesTheUidAfterLogin() throws Exception {
        start();
        main.menu.performLongClick();
        // Before login there is no uid to copy, so the long press reports failure.
        assertEquals("复制失败", ShadowToast.getTextOfLatestToast());

        login();
        main.menu.performLongClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // "10001" is the uid that StandInServer assigns to this login.
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
