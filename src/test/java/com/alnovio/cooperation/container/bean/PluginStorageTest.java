/*
 * Checks plugin storage on disk. The repository is dataDir/tt_plugins, each plugin gets a folder
 * named after its apk without ".apk", and each version gets a subfolder holding the apk. Version
 * records and the base flag live in a properties file, which this test reads directly through
 * PropertiesUtil.
 */
package com.alnovio.cooperation.container.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnovio.cooperation.container.util.PropertiesUtil;
import com.alnovio.cooperation.internal.AppTestCase;
import com.alnovio.cooperation.internal.PluginManager;
import com.alnovio.cooperation.internal.VersionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginStorageTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String current(PluginDir dir) {
        return PropertiesUtil.getProperties(dir.configFile(), VersionManager.CUR_VERSION);
    }

    private static List<String> names(List<? extends File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void layoutAndInstallRecords() {
        PluginRepositories repo = PluginRepositories.prepare(context);
        assertEquals(new File(context.getApplicationInfo().dataDir, "tt_plugins"), repo);
        PluginDir content = new PluginDir(context, "content.apk");
        assertEquals(new File(repo, "content"), content);
        assertEquals("001", current(content));
        assertTrue(content.isBasePlugin());
        // For version 001 the path works out to tt_plugins/content/001/content.apk.
        assertEquals(new File(content, "001/content.apk"), content.getPluginVersion("001").getApk());

        // Lazy loading installs replace, which records its base flag as false. The repository then
        // lists content among the base dirs and replace among the other dirs.
        PluginManager.getInstance().lazyLoad("com.alnovio.cooperation.replace");
        assertFalse(new PluginDir(context, "replace.apk").isBasePlugin());
        assertEquals(List.of("content"), names(repo.getBasePluginDirs(context)));
        assertEquals(List.of("replace"), names(repo.getOtherPluginDirs(context)));
    }

    @Test
    public void versionsUpdateAndRollBack() {
        PluginDir dir = new PluginDir(context, "demo.apk");
        // With no old version recorded, rollback leaves curVersion absent.
        dir.rollback();
        assertNull(current(dir));
        dir.writeCurVersion("001");
        // The update first moves 001 to the old-version key, then writes 002 as current. The
        // rollback later copies 001 back and leaves the separate base key as it was.
        dir.updateCurrentVersion("002");
        assertEquals("002", current(dir));
        assertEquals("001", PropertiesUtil.getProperties(dir.configFile(), PluginRepositories.OLD_VERSION));
        dir.setBasePlugin(true);
        dir.rollback();
        assertEquals("001", current(dir));
        assertTrue(dir.isBasePlugin());

        dir.getPluginVersion("010");
        dir.getPluginVersion("009");
        // The versions are listed in name order, 009 before 010, though they were made the other
        // way round.
        assertEquals(List.of("009", "010"), names(dir.listVesion()));
        assertTrue(dir.deleteVersion("009"));
        assertEquals(List.of("010"), names(dir.listVesion()));
        assertTrue(dir.clean());
        assertFalse(dir.exists());
    }

    @Test
    public void sdkVersionsAndDeletes() {
        PluginRepositories repo = PluginRepositories.prepare(context);
        repo.writeSdkVersion("1.0.0");
        repo.writeCoreVersion("2.0.0");
        assertEquals("1.0.0", repo.getSdkVersion());
        assertEquals("2.0.0", repo.getCoreVersion());
        assertTrue(repo.checkPlguinExistsByName("content"));
        // deletePlugin takes the folder name. With "content.apk" it finds nothing and returns
        // false, and with "content" it deletes the folder.
        assertFalse(repo.deletePlugin(context, "content.apk"));
        assertTrue(repo.deletePlugin(context, "content"));
        assertFalse(repo.checkPlguinExistsByName("content"));
        // Something else is still stored after content is gone, so only cleanRepo empties the
        // repository.
        assertFalse(repo.isEmpty(context));
        assertTrue(repo.cleanRepo(context));
        assertTrue(repo.isEmpty(context));
    }
}
