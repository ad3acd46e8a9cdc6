/*
 * Checks the plugin activity path. An activity built on PluginBaseActivity takes its class loader,
 * resources and theme from the loaded plugin named by getPackageId. Starting one yields an intent
 * that resolves to DefaultActivity, which PluginInstrumentation turns back into the real class.
 * Plugin contexts are checked for the same plugin parts.
 */
package com.alnovio.cooperation.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alnovio.cooperation.container.PluginBaseActivity;
import com.alnovio.cooperation.container.PluginContext;
import com.alnovio.cooperation.internal.AppTestCase;
import com.alnovio.cooperation.internal.Plugin;
import com.alnovio.cooperation.internal.PluginContextWrapper;
import com.alnovio.cooperation.internal.PluginInstrumentation;
import com.alnovio.cooperation.internal.PluginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PluginActivityTest extends AppTestCase {
    private static final String CONTENT = "com.alnovio.cooperation.content";

    /**
     * getPackageId picks which loaded plugin supplies the activity's parts, here the content
     * plugin.
     */
    public static class SampleActivity extends PluginBaseActivity {
        @Override
        protected String getPackageId() {
            return CONTENT;
        }
    }

    @Test
    public void pluginActivityStartsThroughDefaultActivity() throws Exception {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        Plugin plugin = PluginManager.getInstance().getPlugin(CONTENT);
        // assertSame requires the plugin's very objects, not equal copies.
        assertSame(plugin.getClassLoader(), activity.getClassLoader());
        assertSame(plugin.getResources(), activity.getResources());
        assertSame(plugin.getTheme(), activity.getTheme());

        // The intent names SampleActivity, yet the one actually started carries the container
        // action and the real class name as an extra.
        activity.startActivity(new Intent(activity, SampleActivity.class));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alnovio.cooperation.action.startactivity", started.getAction());
        assertEquals(SampleActivity.class.getName(), started.getStringExtra(PluginInstrumentation.REAL_CLASSNAME));
        // Resolving through the package manager picks the manifest's DefaultActivity for that
        // action.
        ResolveInfo resolved = activity.getPackageManager().resolveActivity(started, 0);
        assertEquals("com.alnovio.cooperation.container.DefaultActivity", resolved.activityInfo.name);

        // newActivity is given DefaultActivity's name yet returns a SampleActivity, named by the
        // REAL_CLASSNAME extra.
        Activity made = new PluginInstrumentation(new Instrumentation())
                .newActivity(activity.getClassLoader(), resolved.activityInfo.name, started);
        assertTrue(made instanceof SampleActivity);
    }

    @Test
    public void pluginContextsHandOutThePluginsParts() {
        Plugin plugin = PluginManager.getInstance().getPlugin(CONTENT);
        PluginContext context = new PluginContext(RuntimeEnvironment.getApplication(), CONTENT);
        assertSame(plugin.getResources(), context.getResources());
        assertSame(plugin.getClassLoader(), context.getClassLoader());
        PluginContextWrapper wrapper = new PluginContextWrapper(RuntimeEnvironment.getApplication(), CONTENT);
        assertSame(plugin.getResources(), wrapper.getResources());
        assertSame(plugin.getClassLoader(), wrapper.getClassLoader());
        // An id with no loaded plugin falls back to the application's own resources.
        PluginContext unknown = new PluginContext(RuntimeEnvironment.getApplication(), "com.unknown");
        assertSame(RuntimeEnvironment.getApplication().getResources(), unknown.getResources());
    }
}
