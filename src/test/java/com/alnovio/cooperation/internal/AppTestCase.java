package com.alnovio.cooperation.internal;

import android.app.ActivityThread;
import android.app.Instrumentation;

import com.alnovio.cooperation.container.util.ReflectUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric, where GameApplication starts before every test. OpenPlugin swaps in
 * PluginInstrumentation, which Robolectric's teardown cannot finish, so the original goes back
 * after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void restoreInstrumentation() throws Exception {
        ActivityThread thread = ActivityThread.currentActivityThread();
        Instrumentation current = (Instrumentation) ReflectUtils.getFieldValues(thread, "mInstrumentation");
        if (current instanceof PluginInstrumentation) {
            ReflectUtils.setFieldValues(thread, "mInstrumentation", ((PluginInstrumentation) current).mBase);
        }
    }
}
