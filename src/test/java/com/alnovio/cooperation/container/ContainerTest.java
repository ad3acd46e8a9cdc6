/*
 * Drives the SDK facade TTSDKV2, the SdkCallback chain and NewTencentSDKDialog under Robolectric.
 * Answers go through Recorder into one list of strings, so each test compares a whole sequence of
 * callbacks in a single assert instead of checking them one at a time.
 */
package com.alnovio.cooperation.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.alnovio.cooperation.container.bean.RealName;
import com.alnovio.cooperation.internal.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContainerTest extends AppTestCase {

    /** Records each answer as "code:data" and returns the given chain result. */
    private static class Recorder<T> extends SdkCallback<T> {
        final List<String> answers;
        final String name;
        /**
         * This is the value onResult returns. The chain test shows that returning true keeps every
         * callback after this one from running.
         */
        final boolean stop;

        Recorder(List<String> answers, String name, boolean stop) {
            this.answers = answers;
            this.name = name;
            this.stop = stop;
        }

        @Override
        protected boolean onResult(int result, T arg) {
            // The name prefix lets one list tell callbacks apart: callback "second" given code 0
            // and data "a" adds "second0:a".
            answers.add(name + result + ":" + arg);
            return stop;
        }
    }

    @Test
    public void initOnceUntilUninit() {
        TTSDKV2 sdk = TTSDKV2.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<String> answers = new ArrayList<>();
        // Uninit before any init still answers code 0 "uninit success". A second init without
        // uninit answers "already init", and an init after uninit succeeds again.
        sdk.uninit(activity, new Recorder<String>(answers, "", false));
        sdk.init(activity, null, false, TTSDKV2.ORIENTATION_PORTRAIT, new Recorder<String>(answers, "", false));
        sdk.init(activity, null, false, TTSDKV2.ORIENTATION_PORTRAIT, new Recorder<String>(answers, "", false));
        sdk.uninit(activity, new Recorder<String>(answers, "", false));
        sdk.init(activity, null, false, TTSDKV2.ORIENTATION_PORTRAIT, new Recorder<String>(answers, "", false));
        assertEquals(List.of("0:uninit success", "0:init success", "0:already init", "0:uninit success",
                "0:init success"), answers);
    }

    @Test
    public void otherCallsReachTheImplementation() {
        TTSDKV2 sdk = TTSDKV2.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Before login the token reads as timed out. Login flips this, and kickOff below brings
        // back both logged-out and timed out.
        assertTrue(sdk.isAccessTokenTimeout());
        sdk.login(activity, "TT", new Recorder<String>(new ArrayList<>(), "", false));
        assertFalse(sdk.isAccessTokenTimeout());
        assertNotNull(sdk.getDevicesId());
        final RealName[] realName = new RealName[1];
        sdk.getRealNameInfo(new SdkCallback<RealName>() {
            @Override
            protected boolean onResult(int result, RealName arg) {
                realName[0] = arg;
                return false;
            }
        });
        // The real-name answer has arrived by the time of this assert, and its player id matches
        // the uid.
        assertEquals(sdk.getUid(), realName[0].getPlayerId());
        sdk.submitExtendData(activity, Map.of("k", "v"));
        // Reads the newest log entry of tag DefaultSDKApi. The map prints through its toString, so
        // a single entry shows as {k=v}.
        assertEquals("submitExtendData {k=v}", ShadowLog.getLogsForTag("DefaultSDKApi")
                .get(ShadowLog.getLogsForTag("DefaultSDKApi").size() - 1).msg);
        sdk.kickOff(activity);
        assertFalse(sdk.isLogin());
        assertTrue(sdk.isAccessTokenTimeout());
    }

    @Test
    public void chainedCallbacksRunNewestFirstUntilOneStops() {
        List<String> answers = new ArrayList<>();
        Recorder<String> own = new Recorder<>(answers, "own", false);
        own.setCallback(new Recorder<String>(answers, "first", false));
        own.setCallback(new Recorder<String>(answers, "second", false));
        // Callbacks set later run first and the owner's own onResult runs last, giving the order
        // second, first, own.
        own.onCallback(0, "a");
        assertEquals(List.of("second0:a", "first0:a", "own0:a"), answers);
        answers.clear();
        // The stopper is newest, so it runs first. Returning true ends the chain there, leaving
        // only "stopper1:b".
        own.setCallback(new Recorder<String>(answers, "stopper", true));
        own.onCallback(1, "b");
        assertEquals(List.of("stopper1:b"), answers);
    }

    @Test
    public void dialogShowsOnceAndStaysWhileItsActivityFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewTencentSDKDialog dialog = new NewTencentSDKDialog(activity);
        // show refuses a null view, and it refuses a second view while one is shown. After dismiss
        // it shows again.
        assertFalse(dialog.show(null));
        assertTrue(dialog.show(new LinearLayout(activity)));
        assertFalse(dialog.show(new LinearLayout(activity)));
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertTrue(dialog.show(new LinearLayout(activity)));
        // Once its activity is finishing, dismiss leaves the dialog showing.
        activity.finish();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
    }
}
