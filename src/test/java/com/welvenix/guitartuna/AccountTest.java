/*
 * Robolectric tests that start the app through SplashActivity against StandInServer. WeChat
 * results are fed to the entry activities through the SDK's own message channel. The tests check
 * screens, toasts, saved preferences and the requests the server saw. setUp resets process-wide
 * statics (member flag, hot-song list, EventBus default instance) that would otherwise carry over
 * between tests, and sets the server's interval. tearDown first closes SecondActivity once its
 * pitch listener has ended, then stops the server. Background work is awaited by polling: pause
 * sleeps for real time and then drains the paused main looper.
 */
package com.welvenix.guitartuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvenix.guitartuna.bean.HuoBean;
import com.welvenix.guitartuna.bean.LoginBean;
import com.welvenix.guitartuna.bean.PayBean;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.fragment.MineFragment;
import com.welvenix.guitartuna.mvp.model.MineFragmentModel;
import com.welvenix.guitartuna.network.NetWorks;
import com.welvenix.guitartuna.network.UrlManager;
import com.welvenix.guitartuna.standin.StandInServer;
import com.welvenix.guitartuna.utils.HuoSongUtil;
import com.welvenix.guitartuna.utils.Md5Utils;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;
import com.welvenix.guitartuna.wxapi.WXEntryActivity;
import com.welvenix.guitartuna.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;


/** Account, membership and the servers, from the app's start with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;
    private StandInServer server;
    /**
     * Set by open and cleared by close, so close and tearDown only act on an activity that is
     * still open.
     */
    private ActivityController<SecondActivity> second;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the tuner's audio input starts without a permission request;
        // timedLoginPromptThenBanner feeds a tone and expects the display to react.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Tones.silence();
        server = StandInServer.start();
        // timedLoginPromptThenBanner idles exactly 5 s of looper time after isShowIntral and then
        // expects the prompt, which matches this interval.
        server.interval = "5";
        // Constant and HuoSongUtil are statics shared by every test in the JVM, so a member flag
        // or song list from an earlier test would leak in.
        Constant.isMember = false;
        HuoSongUtil.getInstance().setHUoBean(new ArrayList<HuoBean.Data.ListBean>());
        // a fresh bus: no fragment of an earlier test hears this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        // The activity goes first. The static stop also covers the replacement server that
        // backendRules starts.
        close();
        StandInServer.stop();
    }

    /** Leaves SecondActivity once the tuner's listener has ended. */
    private void close() throws InterruptedException {
        if (second != null) {
            // Pausing lets the tuner's listener end. The loop then waits up to 100 × 50 ms = 5 s
            // for the task to report FINISHED, and after that destroys the activity either way.
            second.pause();
            for (int i = 0; i < 100 && second.get().tunerFragment.pitchListener.getStatus() != AsyncTask.Status.FINISHED; i++) {
                pause(50);
            }
            second.stop().destroy();
            second = null;
        }
    }

    private static void pause(long ms) throws InterruptedException {
        // The real sleep gives worker threads time to finish. idle() then runs whatever they
        // posted to the main looper, which Robolectric does not run by itself.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about 10 s. The final assertTrue evaluates the
        // condition once more, so a timeout fails the test instead of passing silently.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            pause(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The launcher's way in: SplashActivity (not the first launch), which opens SecondActivity. */
    private SecondActivity open() {
        SharedPreferencesUtils.saveBooleanData(app, Constant.FIRSTENTER, false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1.1 s of looper time runs the splash's delayed start. Robolectric only records the
        // intent, so it is used to build SecondActivity by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        second = Robolectric.buildActivity(SecondActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        return second.get();
    }

    /** The WeChat app's part: its result reaches the entry activity through the SDK's channel. */
    private <T extends Activity> void wechat(Class<T> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response is packed into a Bundle the way the WeChat app would send it. The token key
        // and the sendresp content are what the SDK's channel checks before delivering to the
        // target activity.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = bundle;
        // send returns false if the channel refuses the message, which would leave nothing to
        // deliver.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent;
        // Other activities may have been started before this one, so recorded intents are skipped
        // until the one addressed to the entry class.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!entry.getName().equals(intent.getComponent().getClassName()));
        // The entry activity must finish by itself after onResp. The following idle runs what the
        // posted MessageEvent triggers on the main thread.
        assertTrue(Robolectric.buildActivity(entry, intent).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    private MineFragment login(SecondActivity activity, String code) throws InterruptedException {
        MineFragment mine = activity.mineFragment;
        wechat(WXEntryActivity.class, auth(0, code));
        // The button reads "退出登录" only once the backend login has completed, so this wait also
        // covers the server round trips.
        waitFor(() -> "退出登录".equals(mine.exit.getText().toString()));
        return mine;
    }

    private String pref(String key) {
        // A missing key reads as "", which the logout checks compare against.
        return SharedPreferencesUtils.getStringData(app, key, "");
    }

    /** Price and interval from the server; the timed login prompt; cancel locks the tuner. */
    @Test
    public void timedLoginPromptThenBanner() throws Exception {
        SecondActivity activity = open();
        // isShowIntral becomes true once the server's settings have arrived. The popup is timed
        // from then, so it must not be showing yet.
        waitFor(() -> activity.isShowIntral);
        assertFalse(activity.popupWindow.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.popupWindow.isShowing());
        View pop = activity.popupWindow.getContentView();
        assertEquals("您好，需要微信一键登录\n请前往登录", text(pop, R.id.pop_content));
        // The login prompt hides the price row; cachedLoginThenMembershipPrompt shows it for a
        // logged-in user.
        assertEquals(View.GONE, pop.findViewById(R.id.pop_price).getVisibility());

        // Cancelling locks the tuner: the banner appears and zzDown covers the tuner.
        pop.findViewById(R.id.pop_cancle).performClick();
        assertFalse(activity.popupWindow.isShowing());
        assertEquals(View.VISIBLE, activity.openAll.getVisibility());
        assertEquals("您需要登录之后才能继续使用", activity.openContent.getText().toString());
        assertEquals(View.VISIBLE, activity.tunerFragment.zzDown.getVisibility());
        // While locked, a real 110 Hz tone still reaches the tuner, but the frequency is shown
        // masked.
        Tones.feed(110);
        waitFor(() -> "****HZ".equals(activity.tunerFragment.fb.getText().toString()));

        // Robolectric has no WeChat app installed, so both login entry points end in the
        // not-installed toast.
        activity.open.performClick();
        assertEquals("未安装微信客户端，请先下载", toast());
    }

    /** The hot-song list comes from the mirror host into HuoSongUtil. */
    @Test
    public void hotSongsFromMirrorHost() throws Exception {
        // The port is bound and released at once, so nothing listens on it. The main host is then
        // unreachable, and the song list can only come from the mirror host.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constant.mainHost = "http://127.0.0.1:" + closed.getLocalPort();
        }
        open();
        waitFor(() -> HuoSongUtil.getInstance().getHUoBean().size() == server.songs.size());
        List<String> names = new ArrayList<>();
        for (HuoBean.Data.ListBean song : HuoSongUtil.getInstance().getHUoBean()) {
            names.add(song.getName());
        }
        // The names must match the server's list both in content and in order.
        assertEquals(server.songs, names);
    }

    /** WeChat login from the Mine tab: no app, cancel, success, logout. */
    @Test
    public void weChatLoginAndLogout() throws Exception {
        SecondActivity activity = open();
        activity.mineAll.performClick();
        MineFragment mine = activity.mineFragment;
        mine.exit.performClick();
        assertEquals("未安装微信客户端，请先下载", toast());

        // -2 is the SDK's user-cancel code. The app toasts the cancel and stays logged out, so the
        // banner still asks for login.
        wechat(WXEntryActivity.class, auth(-2, null));
        assertEquals("登录取消", toast());
        assertEquals("您需要登录之后才能继续使用", activity.openContent.getText().toString());

        login(activity, "code-3");
        // For a non-member the state shows a nickname, "(普通用户)", a numeric ID and an empty time
        // after "时间:".
        assertTrue(mine.state.getText().toString().matches("微信用户\\w+\\(普通用户\\)\nID:\\d+\n时间:"));
        // The avatar is downloaded from the server, whose picture is 64 px wide. The wait ends
        // when that bitmap replaces the placeholder.
        waitFor(() -> ((BitmapDrawable) mine.headerImg.getDrawable()).getBitmap().getWidth() == 64);
        // One login makes the WeChat token exchange, then the user-info call, then the backend
        // login at "/", in that order and once each.
        assertEquals(List.of("/sns/oauth2/access_token", "/sns/userinfo", "/"),
                server.requests.stream().filter(p -> p.startsWith("/sns/") || p.equals("/")).toList());
        assertFalse(pref(Constant.NETTOKEN).isEmpty());

        mine.exit.performClick();
        assertEquals("Hi,游客", mine.state.getText().toString());
        assertEquals("微信登录", mine.exit.getText().toString());
        // Logout must clear all four stored login keys, not only the backend token.
        for (String key : new String[]{Constant.NETTOKEN, Constant.QQTOKEN, Constant.EXPIRESIN, Constant.OPENID}) {
            assertEquals("", pref(key));
        }
    }

    /** A cached login, then (logged in) the timed membership prompt with the price. */
    @Test
    public void cachedLoginThenMembershipPrompt() throws Exception {
        // The first launch logs in and records the state text that a relaunch must reproduce.
        String shown = login(open(), "code-4").state.getText().toString();
        String oldToken = pref(Constant.NETTOKEN);
        close();
        // Cleared after the first activity is closed, so the check below sees only the relaunch's
        // requests.
        server.requests.clear();
        server.price = "25";

        SecondActivity activity = open();
        MineFragment mine = activity.mineFragment;
        waitFor(() -> "退出登录".equals(mine.exit.getText().toString()));
        assertEquals(shown, mine.state.getText().toString());
        // The relaunch restores the login from stored data without any WeChat OAuth call. It still
        // logs in to the backend again, and each backend login issues a new token (see
        // backendRules).
        assertTrue(server.requests.stream().noneMatch(p -> p.startsWith("/sns/")));
        assertNotEquals(oldToken, pref(Constant.NETTOKEN));

        waitFor(() -> activity.isShowIntral);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View pop = activity.popupWindow.getContentView();
        assertTrue(activity.popupWindow.isShowing());
        // The price shown comes from the server, changed to 25 before the relaunch.
        assertEquals("25", text(pop, R.id.pop_price_number));
        pop.findViewById(R.id.pop_cancle).performClick();
        assertEquals("您需要开通会员后继续使用", activity.openContent.getText().toString());
        assertEquals("开通会员", activity.open.getText().toString());
        assertEquals(View.VISIBLE, activity.tunerFragment.zzDown.getVisibility());
    }

    /** Membership purchase: order, WeChat pay request, the result, the billing answers unpaid. */
    @Test
    public void purchaseStaysUnpaid() throws Exception {
        SecondActivity activity = open();
        MineFragment mine = login(activity, "code-5");
        // ds opens the pay popup; cancelling it switches the banner to the membership offer.
        mine.ds.performClick();
        activity.popupWindow.getContentView().findViewById(R.id.pop_cancle).performClick();
        assertEquals("开通会员", activity.open.getText().toString());

        activity.open.performClick();
        // payData is set once the backend has returned the order, and only then can the pay result
        // be sent.
        waitFor(() -> mine.payData != null);
        // WeChat reports success (0), but the server's billing still answers NOTPAY. The app
        // therefore reports failure and keeps the tuner stopped.
        wechat(WXPayEntryActivity.class, pay(0));
        waitFor(() -> "支付失败".equals(toast()));
        assertTrue(Constant.isStop);
        assertEquals(View.VISIBLE, activity.tunerFragment.zzDown.getVisibility());
        // -2 and -1 are the SDK's cancel and general-error codes, each with its own toast.
        wechat(WXPayEntryActivity.class, pay(-2));
        assertEquals("支付取消", toast());
        wechat(WXPayEntryActivity.class, pay(-1));
        assertEquals("支付参数有误", toast());

        // After logout the buy button asks for login instead of creating an order.
        mine.exit.performClick();
        activity.open.performClick();
        assertEquals("请先微信登录", toast());
    }

    /** A long press on the avatar copies the user id, after login only. */
    @Test
    public void longPressCopiesUid() throws Exception {
        SecondActivity activity = open();
        activity.mineFragment.headerImg.performLongClick();
        assertEquals("请登录后复制", toast());
        MineFragment mine = login(activity, "code-6");
        mine.headerImg.performLongClick();
        assertEquals("用户ID复制成功", toast());
        // The copied text must be the same ID that the state line shows between "\nID:" and the
        // next line break.
        String uid = app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(mine.state.getText().toString().contains("\nID:" + uid + "\n"));
        mine.exit.performClick();
        mine.headerImg.performLongClick();
        assertEquals("请登录后复制", toast());
    }

    /** With the servers down the login ends in the network message. */
    @Test
    public void serverDown() throws Exception {
        // Stopped before the app starts, so every request fails, from the first settings fetch to
        // the login.
        StandInServer.stop();
        SecondActivity activity = open();
        wechat(WXEntryActivity.class, auth(0, "code-7"));
        waitFor(() -> "网络开小差,请检查网络".equals(toast()));
        assertEquals("微信登录", activity.mineFragment.exit.getText().toString());
    }

    /** A union reply without its callback(...) wrapper ends in the network message. */
    @Test
    public void unionReplyWithoutWrapper() throws Exception {
        SecondActivity activity = open();
        // The user-info endpoint answers plain JSON without the callback(...) wrapper that
        // getUnionId expects, so parsing fails into the network toast.
        Constant.unionUrl = "http://127.0.0.1:" + server.port() + "/sns/userinfo";
        activity.mineFragment.mPersenter.getUnionId(app, "no-token");
        waitFor(() -> "网络开小差,请检查网络".equals(toast()));
    }

    private static HashMap<String, String> loginParams(String account, String sign) {
        // A fixed time keeps the signature stable. A null sign is computed as MD5 of account +
        // time + Constant.key; any other value is sent as given, such as the wrong "0123".
        String time = "1700000000";
        if (sign == null) {
            sign = Md5Utils.getMd5Code(account + time + Constant.key);
        }
        return new MineFragmentModel().getLoginParam("1", "login", account, time, "name", sign);
    }

    /** The backend's rules: the sign, the account's uid, orders, unpaid; paid (test only) makes a member. */
    @Test
    public void backendRules() throws Exception {
        UrlManager.NetService api = NetWorks.service;
        // A wrong sign gets code "0". Two correct logins for one account keep the uid but get
        // different api tokens; group "21" is a non-member.
        assertEquals("0", api.getLoginDetail(loginParams("o-rules", "0123")).blockingFirst().getCode());
        LoginBean first = api.getLoginDetail(loginParams("o-rules", null)).blockingFirst();
        LoginBean again = api.getLoginDetail(loginParams("o-rules", null)).blockingFirst();
        assertEquals("1", first.getCode());
        assertEquals(first.getUid(), again.getUid());
        assertNotEquals(first.getApitoken(), again.getApitoken());
        assertEquals("21", again.getGroupid());

        // An unknown token gets code "0" and no order. With a valid token the order echoes the
        // appid "app" it was created with.
        assertEquals("0", api.getPay(new MineFragmentModel().getPayParams("unknown", "10", "app", "d")).blockingFirst().getCode());
        PayBean order = api.getPay(new MineFragmentModel().getPayParams(again.getApitoken(), "10", "app", "d")).blockingFirst();
        assertEquals("app", order.getData().getAppid());
        // An unknown order number gets code "0", while a new order reads NOTPAY until paid.
        assertEquals("0", api.getPayState("no-such-order").blockingFirst().getCode());
        assertEquals("NOTPAY", api.getPayState(order.getData().getOut_trade_no()).blockingFirst().getMessage());

        StandInServer.stop();
        // The replacement server reports every order as paid, so the order reads SUCCESS. The next
        // login then shows member group "22" with an expiry in Unix seconds later than now.
        StandInServer.start(new StandInServer() {
            @Override
            protected boolean paid(String outTradeNo) {
                return true;
            }
        });
        LoginBean user = api.getLoginDetail(loginParams("o-paid", null)).blockingFirst();
        order = api.getPay(new MineFragmentModel().getPayParams(user.getApitoken(), "10", "app", "d")).blockingFirst();
        assertEquals("SUCCESS", api.getPayState(order.getData().getOut_trade_no()).blockingFirst().getMessage());
        LoginBean member = api.getLoginDetail(loginParams("o-paid", null)).blockingFirst();
        assertEquals("22", member.getGroupid());
        assertTrue(Long.parseLong(member.getGroupexpiry()) > System.currentTimeMillis() / 1000);
    }
}
