/*
 * Drives the app's screens under Robolectric, starting from the launcher intent and following each
 * activity the app starts. It checks views, toasts and SharedPreferences along the way. The
 * helpers build on each other: launch builds SplashActivity and drains the main looper, start taps
 * agree and builds SecondActivity from the intent the splash recorded, and tools switches the tab
 * bar to Tools. Each next or started call takes one intent off the shadow's started-activity
 * queue, so a step can only be checked once per start. Preferences written earlier in a test are
 * read by activities built later in that test, which is how the tests check what was saved.
 */
package com.welvenix.guitartuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.customview.wheelview.WheelView;
import com.welvenix.guitartuna.fragment.ToolsFragment;
import com.welvenix.guitartuna.standin.StandInServer;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

/** Splash, tab bar, Tools, settings, feedback and about, each reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Set in setUp from RuntimeEnvironment and used for the package manager, permission grants and
     * preference reads.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built so that setup finds it running; tearDown stops it
        // after each test.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper without advancing the fake clock,
        // so delayed posts stay pending until idleFor moves time on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String asset(String name) throws Exception {
        // The path is relative to the working directory, so the tests expect to run from the
        // module root; the result is compared with the text the app shows.
        return new String(Files.readAllBytes(Paths.get("src/main/assets", name)), StandardCharsets.UTF_8);
    }

    private static Intent started(Activity from, Class<?> cls) {
        // Takes the next started intent off the activity's shadow and checks its target class; if
        // nothing was started the intent is null and the test fails with a NullPointerException
        // rather than an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Passing the recorded intent carries its extras into the new activity; setup takes it
        // through create, start, resume and visible.
        return Robolectric.buildActivity(cls, started(from, cls)).setup();
    }

    private ActivityController<SplashActivity> launch() {
        // The launcher intent gives only the action, category and package; the activity class is
        // fixed by buildActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Lets work posted from onCreate and onResume run before the caller looks at the views.
        idle();
        return splash;
    }

    /** The launcher's first start, agreed, up to the tab screen. */
    private ActivityController<SecondActivity> start(boolean record) {
        // Granted before the splash is built so that permission checks made during setup already
        // see it.
        if (record) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = launch().get();
        // Agree only posts the move to the tab screen; the idle that follows is what lets
        // SecondActivity be started.
        splash.agree.performClick();
        idle();
        ActivityController<SecondActivity> second = next(splash, SecondActivity.class);
        idle();
        return second;
    }

    private SecondActivity second(boolean record) {
        return start(record).get();
    }

    private ToolsFragment tools(SecondActivity second) {
        // Tab order matches the pager order, so Tools is fragment 0; the idle lets the page switch
        // finish before the fragment's views are used.
        second.toolsAll.performClick();
        idle();
        return (ToolsFragment) second.fragments.get(0);
    }

    private static void pick(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both position and id,
        // the same as a tap on that row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int color(View icon) {
        // Reads the drawable's current state layer, so the result follows the icon's selected
        // state; the casts fail if the icon is not drawn with a GradientDrawable.
        return ((GradientDrawable) ((ImageView) icon).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    private String saved(String key) {
        // A null default lets a key that was never written show up as null.
        return SharedPreferencesUtils.getStringData(app, key, null);
    }

    private boolean savedFlag(String key) {
        return SharedPreferencesUtils.getBooleanData(app, key, false);
    }

    @Test
    public void splashFirstLaunchShowsAgreementLinksKeepsCheckAndAgreeOpensTabs() throws Exception {
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        // On a first launch the agreement panel is shown and its text is the privacy asset.
        assertEquals(View.VISIBLE, splash.all.getVisibility());
        assertEquals(asset("ysxy.txt"), splash.content.getText().toString());

        // The check is saved as soon as it is tapped, under splash_agree, not when agree is
        // pressed.
        splash.check.performClick();
        assertTrue(splash.check.isSelected());
        assertTrue(savedFlag("splash_agree"));

        Spanned xy = (Spanned) splash.xy.getText();
        ClickableSpan[] spans = xy.getSpans(0, xy.length(), ClickableSpan.class);
        // Sorted by span start so that index 0 is the link that comes first in the text; getSpans
        // does not promise that order.
        Arrays.sort(spans, Comparator.comparingInt(xy::getSpanStart));
        // Each row holds the link text, the expected page title and the asset file the page should
        // show.
        String[][] pages = {{"《隐私政策》", "隐私政策", "ysxy.txt"}, {"《用户协议》", "用户协议", "yhxy.txt"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[i][0], xy.subSequence(xy.getSpanStart(spans[i]), xy.getSpanEnd(spans[i])).toString());
            spans[i].onClick(splash.xy);
            TextWebViewActivity text = next(splash, TextWebViewActivity.class).get();
            assertEquals(pages[i][1], text.title.getText().toString());
            assertEquals(asset(pages[i][2]), text.contentTxt.getText().toString());
            // Back finishes the text page and leaves the splash below it, so the next link's
            // intent is again read from the splash.
            text.back.performClick();
            assertTrue(text.isFinishing());
        }

        splash.agree.performClick();
        // The panel hides at once, but the tab screen starts only after the idle below.
        assertEquals(View.INVISIBLE, splash.all.getVisibility());
        idle();
        started(splash, SecondActivity.class);
        assertTrue(splash.isFinishing());
        // The first splash is ended before the second launch, so only one splash is live.
        controller.pause().stop().destroy();

        // A later launch: no panel, the kept check, and the tab screen after one second.
        SplashActivity later = launch().get();
        assertEquals(View.INVISIBLE, later.all.getVisibility());
        assertTrue(later.check.isSelected());
        // At 900 ms nothing has started; the further 100 ms brings the total to 1000 ms, and that
        // is when the tab screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        started(later, SecondActivity.class);
        assertTrue(later.isFinishing());
    }

    /** A later launch left within its second and then resumed still moves on, once. */
    @Test
    public void splashLeftAndResumedWithinTheSecondStillMovesOn() {
        // FIRSTENTER saved as false marks a later launch: no panel, only the timed start.
        SharedPreferencesUtils.saveBooleanData(app, Constant.FIRSTENTER, false);
        ActivityController<SplashActivity> controller = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Paused 500 ms into the second, then given another 1000 ms. The null read afterwards
        // shows the resume did not add a second start.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        started(controller.get(), SecondActivity.class);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void splashDeclineAsksAgainThenExits() {
        SplashActivity splash = launch().get();
        // The first decline only changes the button text; the second finishes the splash and
        // starts nothing.
        splash.noAgree.performClick();
        assertEquals("不同意并退出", splash.noAgree.getText().toString());
        assertFalse(splash.isFinishing());
        splash.noAgree.performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Read with a default of true, so passing shows that the first-launch flag was never
        // turned off.
        assertTrue(SharedPreferencesUtils.getBooleanData(app, Constant.FIRSTENTER, true));
    }

    @Test
    public void tabsSelectTheirPageIconAndLabelAndBackTwiceExits() {
        SecondActivity second = second(true);
        View[] tabs = {second.toolsAll, second.tunerAll, second.hxAll, second.mineAll};
        View[] imgs = {second.toolsImg, second.tunerImg, second.hxImg, second.mineImg};
        TextView[] txts = {second.toolsTxt, second.tunerTxt, second.hxTxt, second.mineTxt};
        // The tab screen opens on page 1, the tuner.
        assertEquals(1, second.pager.getCurrentItem());
        // Tab t must select pager page t, and only that tab's icon and label may be selected.
        for (int t = 0; t < 4; t++) {
            tabs[t].performClick();
            idle();
            assertEquals(t, second.pager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                assertEquals(i == t, imgs[i].isSelected());
                assertEquals(i == t, txts[i].isSelected());
            }
        }
        // After the loop tab 3 is selected and tab 0 is not, so the differing colours show that
        // selection changes how the tab looks, not only its state.
        assertNotEquals(txts[3].getCurrentTextColor(), txts[0].getCurrentTextColor());
        assertNotEquals(color(imgs[3]), color(imgs[0]));

        second.onBackPressed();
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        // A second press more than 2 s after the first only warns again.
        second.mBackPressed = System.currentTimeMillis() - SecondActivity.TIME_INTERVAL - 1;
        // Clears the first toast so the assertion below can only pass on a new toast.
        ShadowToast.reset();
        second.onBackPressed();
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        // This press comes right after the previous one, inside TIME_INTERVAL, so it finishes the
        // activity.
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void toolsRowsListsAndRateAreSavedOnLeavingAndShownOnReturn() {
        // The controller is kept so the tab screen can be paused later to test saving on pause.
        ActivityController<SecondActivity> controller = start(true);
        SecondActivity second = controller.get();
        ToolsFragment tools = tools(second);
        assertEquals("Classic", tools.display_txt.getText().toString());
        assertEquals("440", tools.rate_txt.getText().toString());
        // Each tap flips one row to its other value, from the Classic/Off/allowed defaults.
        tools.display.performClick();
        tools.mode.performClick();
        tools.yin.performClick();
        assertEquals("Strobe", tools.display_txt.getText().toString());
        assertEquals("On", tools.mode_txt.getText().toString());
        assertEquals("禁止", tools.yin_txt.getText().toString());

        tools.tunning.performClick();
        assertTrue(tools.popYq.isShowing());
        // Entry 4 of the guitar tuning list is Drop C; picking it closes the popup.
        pick(tools.listView, 4);
        assertFalse(tools.popYq.isShowing());
        assertEquals("Drop C", tools.tunning_txt.getText().toString());

        tools.type.performClick();
        assertTrue(tools.popYq.isShowing());
        // The instrument list has 5 entries, and entry 3 is bass. Changing the instrument keeps
        // the tuning text, and the bass tuning list then has 8 entries.
        assertEquals(5, tools.listView.getAdapter().getCount());
        pick(tools.listView, 3);
        assertEquals("贝斯", tools.type_txt.getText().toString());
        assertEquals("Drop C", tools.tunning_txt.getText().toString());
        tools.tunning.performClick();
        assertEquals(8, tools.listView.getAdapter().getCount());
        pick(tools.listView, 4);

        // The wheel starts at the shown reference; a drag of one row up picks the next one.
        tools.rate.performClick();
        assertTrue(tools.rateWindow.isShowing());
        WheelView wheel = tools.wheel_view_wv;
        assertEquals("440", wheel.getSelectedItem());
        // Row height is 40 dp in pixels; the drag moves 1.2 rows, which is 48 × density pixels.
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200 - row * 1.2f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200 - row * 1.2f, 0));
        assertEquals("441", wheel.getSelectedItem());
        // Confirm copies the wheel's selection into the rate row and closes the window.
        tools.rateWindow.getContentView().findViewById(R.id.pop_window_confirm).performClick();
        assertFalse(tools.rateWindow.isShowing());
        assertEquals("441", tools.rate_txt.getText().toString());

        // Leaving the tab saves; the tuner then shows the bass rows.
        second.tunerAll.performClick();
        idle();
        // Each toggled row is saved as a flag, the tuning as its list index in string form next to
        // its text, and the instrument and rate as their shown strings.
        assertTrue(savedFlag("display_mode"));
        assertTrue(savedFlag("poly"));
        assertFalse(SharedPreferencesUtils.getBooleanData(app, "tuning_yin_xiao", true));
        assertEquals("4", saved("tuning"));
        assertEquals("Drop C", saved("tuning_content"));
        assertEquals("贝斯", saved(Constant.yq_type));
        assertEquals("441", saved(Constant.rate_type));
        // The tuner reads the saved instrument, so bass rows replace the guitar rows.
        assertEquals(View.VISIBLE, second.tunerFragment.bass_left_all.getVisibility());
        assertEquals(View.GONE, second.tunerFragment.left_all.getVisibility());

        // A pause saves too, and a new start shows it all again with the tuning's index kept.
        tools = tools(second);
        // Display is set back to Classic, and the pause alone writes false.
        tools.display.performClick();
        controller.pause();
        assertFalse(savedFlag("display_mode"));
        // A fresh SecondActivity reads every value back from preferences.
        ToolsFragment again = tools(Robolectric.buildActivity(SecondActivity.class).setup().get());
        assertEquals("Classic", again.display_txt.getText().toString());
        assertEquals("On", again.mode_txt.getText().toString());
        assertEquals("禁止", again.yin_txt.getText().toString());
        assertEquals("Drop C", again.tunning_txt.getText().toString());
        assertEquals("贝斯", again.type_txt.getText().toString());
        assertEquals("441", again.rate_txt.getText().toString());
        // Saving again writes index 4, which shows the index was restored and not only the tuning
        // text.
        again.saveData();
        assertEquals("4", saved("tuning"));
    }

    @Test
    public void rateWheelFallsBackTo440WhenTheShownRateIsNotInTheList() {
        ToolsFragment tools = tools(second(true));
        // 1000 is not in the wheel's list, so the wheel opens on 440; cancel leaves the shown rate
        // as it was.
        tools.rate_txt.setText("1000");
        tools.rate.performClick();
        assertEquals("440", tools.wheel_view_wv.getSelectedItem());
        tools.rateWindow.getContentView().findViewById(R.id.pop_window_cancle).performClick();
        assertFalse(tools.rateWindow.isShowing());
        assertEquals("1000", tools.rate_txt.getText().toString());
    }

    @Test
    public void toolsPermissionDouYinRestartAndChords() throws Exception {
        SecondActivity second = second(false);
        ToolsFragment tools = tools(second);
        // Built without the record permission, so the row shows it as off and confirm leads to the
        // settings screen.
        assertEquals("未开启", tools.permisson_txt.getText().toString());
        tools.permisson.performClick();
        assertTrue(tools.popupWindowPermission.isShowing());
        TextView confirm = tools.popupWindowPermission.getContentView().findViewById(R.id.pop_permission_confirm);
        assertEquals("前往设置", confirm.getText().toString());
        // Drops the intents recorded so far so the next read comes from the confirm tap.
        shadowOf(second).clearNextStartedActivities();
        confirm.performClick();
        assertFalse(tools.popupWindowPermission.isShowing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        // Opens the system app-details page for this package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welvenix.guitartuna", settings.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // onResume reads the permission again; with it granted, confirm only closes the popup and
        // starts nothing.
        tools.onResume();
        assertEquals("已开启", tools.permisson_txt.getText().toString());
        tools.permisson.performClick();
        confirm = tools.popupWindowPermission.getContentView().findViewById(R.id.pop_permission_confirm);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        tools.dy.performClick();
        assertTrue(tools.popDy.isShowing());
        // Confirm closes the popup and fires a view intent whose data is the app profile URI
        // checked below.
        tools.popDy.getContentView().findViewById(R.id.pop_dy_confirm).performClick();
        assertFalse(tools.popDy.isShowing());
        assertEquals("snssdk1128://user/profile/12345678901", shadowOf(app).getNextStartedActivity().getDataString());
        // With checkActivities on, a start that no activity resolves fails, so the app shows its
        // install toast; it is switched off again afterwards.
        shadowOf(app).checkActivities(true);
        tools.dy.performClick();
        tools.popDy.getContentView().findViewById(R.id.pop_dy_confirm).performClick();
        assertEquals("请先安装此应用", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        // The chord row opens the text page with the hx asset.
        tools.hx.performClick();
        TextWebViewActivity chords = next(second, TextWebViewActivity.class).get();
        assertEquals("和弦", chords.title.getText().toString());
        assertEquals(asset("hx.txt"), chords.contentTxt.getText().toString());

        // Restart goes back to the splash and finishes the tab screen.
        tools.restart.performClick();
        started(second, SplashActivity.class);
        assertTrue(second.isFinishing());
    }

    @Test
    public void settingsFromTheTunerToggleListSaveOnPauseAndBackCloses() {
        ActivityController<SecondActivity> tabs = start(false);
        SecondActivity second = tabs.get();
        // Clears the intents from startup so the next one read is from the settings button.
        shadowOf(second).clearNextStartedActivities();
        second.tunerFragment.setting.performClick();
        ActivityController<SettingActivity> controller = next(second, SettingActivity.class);
        SettingActivity setting = controller.get();
        assertEquals("未开启", setting.permisson_txt.getText().toString());
        setting.permisson.performClick();
        assertTrue(setting.popupWindowPermission.isShowing());
        // Cancel only closes the permission popup.
        setting.popupWindowPermission.getContentView().findViewById(R.id.pop_permission_cancle).performClick();
        assertFalse(setting.popupWindowPermission.isShowing());

        setting.display.performClick();
        setting.mode.performClick();
        setting.yin.performClick();
        assertEquals("Strobe", setting.display_txt.getText().toString());
        assertEquals("On", setting.mode_txt.getText().toString());
        assertEquals("禁止", setting.yin_txt.getText().toString());
        setting.tunning.performClick();
        assertTrue(setting.popupWindow.isShowing());
        // Entry 1 of the tuning list is Drop D.
        pick(setting.listView, 1);
        assertFalse(setting.popupWindow.isShowing());
        assertEquals("Drop D", setting.tunning_txt.getText().toString());

        setting.back.performClick();
        assertTrue(setting.isFinishing());
        // Back finishes the settings screen, but the values are written by the pause.
        controller.pause();
        assertTrue(savedFlag("display_mode"));
        assertTrue(savedFlag("poly"));
        assertFalse(SharedPreferencesUtils.getBooleanData(app, "tuning_yin_xiao", true));
        assertEquals("1", saved("tuning"));
        assertEquals("Drop D", saved("tuning_content"));
        // Pausing the tabs below, with Tools not shown, keeps what the settings saved.
        tabs.pause();
        assertEquals("Drop D", saved("tuning_content"));
        assertTrue(savedFlag("display_mode"));

        // A new settings screen shows the saved values, with the tuning index restored to 1.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Strobe", again.display_txt.getText().toString());
        assertEquals("Drop D", again.tunning_txt.getText().toString());
        assertEquals(1, again.tuningPosition);
    }

    @Test
    public void feedbackNeedsTextThenShowsProgressThenSuccess() {
        SecondActivity second = second(true);
        second.mineAll.performClick();
        idle();
        second.mineFragment.feedback.performClick();
        FeedBackActivity feedback = next(second, FeedBackActivity.class).get();
        // Empty text gives a toast and never creates the progress dialog.
        feedback.submit.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(feedback.mDialog);

        feedback.editText.setText("调音很准");
        feedback.submit.performClick();
        // The progress dialog shows first, and after 3000 ms of fake time it is replaced by the
        // success popup.
        assertTrue(feedback.mDialog.isShowing());
        assertFalse(feedback.popupWindow.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(feedback.mDialog);
        assertTrue(feedback.popupWindow.isShowing());
        feedback.popupWindow.getContentView().findViewById(R.id.popwindow_success_confirm).performClick();
        assertFalse(feedback.popupWindow.isShowing());
    }

    @Test
    public void aboutShowsVersionNameAndLinkOpensAboutPage() throws Exception {
        SecondActivity second = second(true);
        second.mineAll.performClick();
        idle();
        second.mineFragment.about.performClick();
        AboutActivity about = next(second, AboutActivity.class).get();
        // The expected version text comes from the package info, so it follows the build's
        // versionName.
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("Version:" + versionName, about.version.getText().toString());
        // The link starts YinSiActivity with aboutUrl in its url extra.
        about.bah.performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(YinSiActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constant.aboutUrl, page.getStringExtra("url"));
        about.back.performClick();
        assertTrue(about.isFinishing());
    }
}
