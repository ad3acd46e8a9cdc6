package com.alnovio.cooperation.container;

import android.app.Activity;

/**
 * Placeholder declared in the manifest. Plugin activities are started as this one, and
 * PluginInstrumentation makes the plugin's real activity in its place.
 */
public class DefaultActivity extends Activity {
}
