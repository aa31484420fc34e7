package com.welvenix.guitartuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.fragment.MineFragment;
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
import org.robolectric.shadows.ShadowVideoView;
import org.song.videoplayer.DemoQSVideoView;

/** The web and video screens, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private ActivityController<SecondActivity> second;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        second = Robolectric.buildActivity(SecondActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        Constant.isZx = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static String loaded(YinSiActivity web) {
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    private static int state(DemoQSVideoView view) {
        return shadowOf(view).getCurrentVideoState();
    }

    @Test
    public void tutorialAndAboutOpenTheirPageUnderTheirTitleAndBackCloses() {
        second.get().mineFragment.jc.performClick();
        YinSiActivity web = next(second.get(), YinSiActivity.class).get();
        assertEquals("调音教程", web.title.getText().toString());
        assertEquals(Constant.TYJC, loaded(web));
        // Only the cancellation page sets the flag when it moves on.
        shadowOf(web.webView).getWebViewClient().doUpdateVisitedHistory(web.webView, Constant.aboutUrl, false);
        assertFalse(Constant.isZx);
        web.back.performClick();
        assertTrue(web.isFinishing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.bah.performClick();
        web = next(about, YinSiActivity.class).get();
        assertEquals("", web.title.getText().toString());
        assertEquals(Constant.aboutUrl, loaded(web));
    }

    @Test
    public void cancellationPageMovingOnLogsTheMineTabOut() {
        SecondActivity activity = second.get();
        MineFragment mine = activity.mineFragment;
        SharedPreferencesUtils.saveStringData(activity, Constant.NETTOKEN, "net");
        SharedPreferencesUtils.saveStringData(activity, Constant.QQTOKEN, "wx");
        mine.exit.setText("退出登录");
        mine.state.setText("name");
        mine.zx.performClick();
        second.pause().stop();
        YinSiActivity web = next(activity, YinSiActivity.class).get();
        assertEquals("账号注销", web.title.getText().toString());
        assertEquals(Constant.zhuXiao, loaded(web));

        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        client.doUpdateVisitedHistory(web.webView, Constant.zhuXiao, false);
        assertFalse(Constant.isZx);
        client.doUpdateVisitedHistory(web.webView, Constant.zhuXiao + "?done=1", false);
        assertTrue(Constant.isZx);

        web.back.performClick();
        second.restart().resume();
        idle();
        assertEquals("Hi,游客", mine.state.getText().toString());
        assertEquals("微信登录", mine.exit.getText().toString());
        assertEquals("", SharedPreferencesUtils.getStringData(activity, Constant.NETTOKEN, "x"));
        assertEquals("", SharedPreferencesUtils.getStringData(activity, Constant.QQTOKEN, "x"));
        assertFalse(Constant.isZx);
    }

    @Test
    public void hxTabVideoPausesWhenLeftOrPausedAndIsReleasedOnDestroy() {
        SecondActivity activity = second.get();
        activity.hxAll.performClick();
        idle();
        DemoQSVideoView video = activity.hxFragment.videoView;
        assertEquals("https://media.example//storage/202510/2ff671f8f636e6a94c071a8337b5bea8.mp4",
                shadowOf(video).getVideoPath());
        video.start();
        activity.toolsAll.performClick();
        idle();
        assertEquals(ShadowVideoView.PAUSE, state(video));

        activity.hxAll.performClick();
        video.start();
        second.pause();
        assertEquals(ShadowVideoView.PAUSE, state(video));
        second.stop().destroy();
        assertEquals(ShadowVideoView.STOP, state(video));
    }

    @Test
    public void tunersLxOpensTheVideoScreenWhichPausesReleasesAndClosesOnBack() {
        second.get().tunerFragment.lx.performClick();
        ActivityController<VideoActivity> controller = next(second.get(), VideoActivity.class);
        VideoActivity video = controller.get();
        assertEquals("https://media.example/storage/lx.mp4", shadowOf(video.videoView).getVideoPath());
        video.videoView.start();
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, state(video.videoView));
        video.back.performClick();
        assertTrue(video.isFinishing());
        controller.stop().destroy();
        assertEquals(ShadowVideoView.STOP, state(video.videoView));
    }
}
