/*
 * Drives the whole game app under Robolectric. The tests cover application start, which installs
 * and loads the content plugin; the splash hand-off to MainActivity; the game page URL; and the
 * page-facing methods of MainActivity. Those methods are login, logout, exit, role info and pay,
 * and their results are read from the WebView's last loaded URL, from toasts and from the lines
 * DefaultSDKApi logs. startGame stores its controller in a field so that the lifecycle test can
 * drive the same activity. DefaultSDKApi's pay answer is static, so it is reset after each test.
 */
package com.meldarel.scc.bh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.content.DefaultSDKApi;
import com.alnovio.cooperation.internal.AppTestCase;
import com.alnovio.cooperation.internal.Plugin;
import com.alnovio.cooperation.internal.PluginManager;
import com.alnovio.cooperation.internal.SDKExceptionHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class GameAppTest extends AppTestCase {

    /**
     * Holds the controller of the activity most recently built by startGame; a second call
     * replaces it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity startGame() {
        // setup() takes the activity through create, start and resume, so it is already visible
        // when returned.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String lastUrl(MainActivity activity) {
        // The view id is looked up by name at run time, and the shadow reports the last URL
        // loaded, including javascript: calls made into the page.
        int id = activity.getResources().getIdentifier("webView", "id", activity.getPackageName());
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    /**
     * Builds a fresh list, in logging order, of the messages logged under the DefaultSDKApi tag so
     * far.
     */
    private static List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DefaultSDKApi")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @After
    public void payUnpaidAgain() {
        // The pay code is a static field of DefaultSDKApi; without this reset, a code set by one
        // test would leak into the next.
        DefaultSDKApi.setPayResult(DefaultSDKApi.PAY_UNPAID);
    }

    @Test
    public void startInstallsAndLoadsTheContentPlugin() {
        File apk = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
                "tt_plugins/content/001/content.apk");
        assertTrue(apk.isFile());
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // Start-up must have replaced the default uncaught exception handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof SDKExceptionHandler);
        Plugin plugin = PluginManager.getInstance().getPlugin("com.alnovio.cooperation.content");
        assertNotNull(plugin.getClassLoader());
        assertNotNull(plugin.getResources());
        assertNotNull(plugin.getTheme());
        // The base context is not the Application, so prepare must refuse it with an SDKException.
        try {
            TTSDKV2.getInstance().prepare(RuntimeEnvironment.getApplication().getBaseContext());
            throw new AssertionError("a non-Application context was taken");
        } catch (SDKException expected) {
        }
    }

    @Test
    public void splashLeadsToTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        // Advancing the main looper's clock by two seconds runs the delayed task the splash
        // posted, which starts the next activity and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gamePageLoadsTheGameUrl() {
        // The trailing v parameter may be any run of digits, so only its form is checked.
        assertTrue(lastUrl(startGame()).matches(
                "https://game\\.example/index_tt\\.html\\?debug=0&gameid=127008263&platform=143&v=\\d+"));
    }

    @Test
    public void loginHandsTheAccountToThePage() throws Exception {
        MainActivity activity = startGame();
        // The login answer reaches the page as a call to the named callback, loaded as
        // javascript:cb(<json>).
        activity.login("cb");
        // Idling runs the work posted to the main looper, so the javascript URL is loaded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = lastUrl(activity);
        assertTrue(url, url.startsWith("javascript:cb(") && url.endsWith(")"));
        // Cuts off the prefix and the final parenthesis to leave the JSON argument; for example,
        // javascript:cb({"a":1}) gives {"a":1}.
        JSONObject data = new JSONObject(url.substring("javascript:cb(".length(), url.length() - 1));
        TTSDKV2 sdk = TTSDKV2.getInstance();
        assertEquals("TT", data.getString("channelType"));
        // The user, name, token and device fields must equal what the SDK reports after this
        // sign-in; identifyID is only checked for being non-empty.
        assertEquals(sdk.getUid(), data.getString("userID"));
        assertEquals(sdk.getAccountName(), data.getString("userName"));
        assertEquals(sdk.getSession(), data.getString("token"));
        assertEquals(sdk.getDevicesId(), data.getString("deviceID"));
        assertFalse(data.getString("identifyID").isEmpty());
    }

    @Test
    public void logoutReloadsTheGamePage() {
        MainActivity activity = startGame();
        activity.login("cb");
        activity.setLogoutCallback("onLogout");
        activity.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // After logout, the last load must be the activity's own game URL again, not a javascript
        // call, and the SDK must report signed out.
        assertEquals(activity.url, lastUrl(activity));
        assertFalse(TTSDKV2.getInstance().isLogin());
    }

    @Test
    public void exitAndBackFinishTheActivity() {
        MainActivity byScript = startGame();
        byScript.exit();
        assertTrue(byScript.isFinishing());
        // A second activity is built so that exit and the back key are each checked on an activity
        // that has not been finished yet.
        MainActivity byBack = startGame();
        byBack.onBackPressed();
        assertTrue(byBack.isFinishing());
    }

    @Test
    public void roleInfoReachesTheSdk() {
        // The expected prefix below fixes which arguments land in which slot of
        // submitGameRoleInfo. After r1 come 100, 5, 100, 7, 2 and 1, then the create time
        // 1700000000. The trailing ext1 must carry the JSON field balance set to bind.
        startGame().setUserInfo("r1", "hero", "5", "100", "7", "2", "1", "bind", "p1", "party",
                "ok", "created", "x", "1700000000", "0", "base", false);
        // Only the newest logged line is checked, since setup has already logged lifecycle lines.
        String line = sdkLog().get(sdkLog().size() - 1);
        assertTrue(line, line.startsWith("submitGameRoleInfo r1 100 5 100 7 2 1 1700000000 "));
        assertTrue(line, line.contains("\"balance\":\"bind\""));
    }

    @Test
    public void payAnswersByTheSdkResult() {
        MainActivity activity = startGame();
        activity.login("cb");
        // The default pay code is 1, which is not 0, so the failure toast is expected.
        activity.pay("3", "s3", "r1", "hero", "5", "2", "10", "p1", "party", "flow1", "gem", "Gems",
                1, 6.0, "ext", "1700000000");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Code 0 is success and gives the success toast.
        DefaultSDKApi.setPayResult(0);
        activity.pay("3", "s3", "r1", "hero", "5", "2", "10", "p1", "party", "flow2", "gem", "Gems",
                1, 6.0, "ext", "1700000000");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Code 2 gives the expired-token toast and signs the user out.
        DefaultSDKApi.setPayResult(2);
        activity.pay("3", "s3", "r1", "hero", "5", "2", "10", "p1", "party", "flow3", "gem", "Gems",
                1, 6.0, "ext", "1700000000");
        assertEquals("accessToken 过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(TTSDKV2.getInstance().isLogin());
    }

    @Test
    public void lifecycleReachesTheSdkAndTheFloatViewFollowsSignIn() {
        MainActivity activity = startGame();
        // The user is not signed in at start-up, so the float view is never shown.
        assertFalse(sdkLog().contains("showFloatView"));
        activity.login("cb");
        // Clearing the log leaves only what follows sign-in for the comparison.
        ShadowLog.clear();
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent());
        // These two callbacks are invoked directly on the activity, because the controller does
        // not drive them.
        activity.onActivityResult(1, 2, null);
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        controller.pause().stop().destroy();
        List<String> log = sdkLog();
        // While the user is signed in, each pause logs hideFloatView before onPause, and each
        // resume logs showFloatView after onResume. Restarting logs onRestart and then onStart.
        assertEquals(List.of("hideFloatView", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "showFloatView", "onNewIntent", "onActivityResult 1 2", "onRequestPermissionsResult 3", "hideFloatView", "onPause",
                "onStop", "onDestroy"), log);
    }
}
