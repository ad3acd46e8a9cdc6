/*
 * Checks PluginManager both directly and through InvokeLazyPluginApiImpl. Lazy-loading the replace
 * entry installs its apk under the app's data folder and registers a class loader. execute runs a
 * named function of that plugin, and any failure comes back as an SDKException. unLoad drops the
 * plugin and its resources. The tests also check that lazyLoad never replaces a plugin that is
 * already loaded and never adds an unknown name, and that the dispatch class loader falls back for
 * view class names.
 */
package com.alnovio.cooperation.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alnovio.cooperation.container.InvokeLazyPluginApiImpl;
import com.alnovio.cooperation.container.exception.SDKException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

public class PluginManagerTest extends AppTestCase {
    private static final String REPLACE = "com.alnovio.cooperation.replace";

    @Test
    public void lazyPluginLoadsRunsAndUnloads() {
        InvokeLazyPluginApiImpl api = new InvokeLazyPluginApiImpl();
        // Precondition for the load check: no replace plugin is registered when the test starts.
        assertNull(PluginManager.getInstance().getPlugin(REPLACE));
        api.lazyLoad(REPLACE);
        assertNotNull(PluginManager.getInstance().getClassLoader(REPLACE));
        // The installed copy must exist as a regular file at this path under the application's
        // data folder.
        assertTrue(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
                "tt_plugins/replace/001/replace.apk").isFile());
        api.execute(REPLACE, "replace");
        // Running the function named replace is proved by the first entry logged under the
        // DefaultReplaceApi tag.
        assertEquals("replace", ShadowLog.getLogsForTag("DefaultReplaceApi").get(0).msg);
        api.unLoad(REPLACE);
        assertNull(PluginManager.getInstance().getPlugin(REPLACE));
        assertNull(PluginManager.getInstance().getResource(REPLACE));
        // Once unloaded, execute must throw SDKException instead of reaching the plugin.
        try {
            api.execute(REPLACE, "replace");
            fail("an unloaded plugin ran");
        } catch (SDKException expected) {
        }
    }

    @Test
    public void lazyLoadLeavesBaseAndUnknownEntriesAlone() {
        Plugin content = PluginManager.getInstance().getPlugin("com.alnovio.cooperation.content");
        new InvokeLazyPluginApiImpl().lazyLoad("com.alnovio.cooperation.content");
        new InvokeLazyPluginApiImpl().lazyLoad("com.unknown");
        // assertSame proves that lazy-loading an entry that is already loaded keeps the same
        // Plugin instance rather than building a new one.
        assertSame(content, PluginManager.getInstance().getPlugin("com.alnovio.cooperation.content"));
        // Exactly one plugin, the content one, is registered, so the unknown name was not added.
        assertEquals(1, PluginManager.getInstance().getPlugins().size());
    }

    @Test
    public void executeWrapsAMissingFunction() {
        // This goes to PluginManager itself, bypassing InvokeLazyPluginApiImpl, so the wrapping is
        // PluginManager's own.
        PluginManager.getInstance().lazyLoad(REPLACE);
        try {
            PluginManager.getInstance().execute(REPLACE, "noSuchFunction");
            fail("a missing function ran");
        } catch (SDKException expected) {
            // The reflective lookup failure is kept as the cause inside the SDKException.
            assertTrue(expected.getCause() instanceof NoSuchMethodException);
        }
    }

    @Test
    public void dispatchLoaderRetriesViewNamesAndAsksPlugins() throws Exception {
        DispatchClassLoader loader = PluginManager.getInstance().getDispatchClassLoader();
        // Names that do not exist under android.view are retried in other packages: WebView
        // resolves from android.webkit and TextView from android.widget.
        assertEquals(android.webkit.WebView.class, loader.loadClass("android.view.WebView"));
        assertEquals(android.widget.TextView.class, loader.loadClass("android.view.TextView"));
        // Host classes still resolve through the same loader.
        assertEquals(PluginManager.class, loader.loadClass(PluginManager.class.getName()));
        // A missing view name and a missing class under the content plugin's package both fail,
        // each with the message "can not found class " followed by the name.
        for (String missing : new String[]{"android.view.NoSuchView", "com.alnovio.cooperation.content.Missing"}) {
            try {
                loader.loadClass(missing);
                fail(missing);
            } catch (ClassNotFoundException expected) {
                assertEquals("can not found class " + missing, expected.getMessage());
            }
        }
    }
}
