/*
 * Covers PluginConfig's two parse forms, the comparison of two entries, the versions read from
 * assets and the text main prints. The JSON string form gives a list in source order. The assets
 * Reader form gives base and other maps keyed by short plugin name, such as "content".
 */
package com.alnovio.cooperation.container.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnovio.cooperation.internal.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

public class PluginConfigTest extends AppTestCase {

    /**
     * Wraps one JSON object in brackets so the list parser returns it as the only element.
     */
    private static PluginConfig entry(String json) {
        return PluginConfig.parseConfig("[" + json + "]").get(0);
    }

    @Test
    public void parsesBothForms() throws Exception {
        List<PluginConfig> list = PluginConfig.parseConfig(
                "[{\"name\":\"a.apk\",\"version\":\"001\",\"isBase\":true},{\"name\":\"b.apk\"}]");
        assertEquals(2, list.size());
        assertTrue(list.get(0).isBase());
        assertEquals("001", list.get(0).getVersion());
        // An entry without a version field parses with a null version.
        assertNull(list.get(1).getVersion());

        try (Reader reader = PluginConfig.parseConfig4Assets(RuntimeEnvironment.getApplication(), PluginConfig.TT_CONFIG_JSON)) {
            PluginConfig.AllPluginConfig all = PluginConfig.parseConfig(reader);
            PluginConfig content = all.getBase().get("content");
            assertEquals("com.alnovio.cooperation.content.DefaultSDKApi", content.getEnter());
            assertEquals("xapk/", content.getAssetsPath());
            assertTrue(content.isBase());
            assertFalse(all.getOther().get("replace").isBase());
        }
        // An absent asset gives null instead of a Reader, which is how PluginManager.prepare
        // notices a missing config.
        assertNull(PluginConfig.parseConfig4Assets(RuntimeEnvironment.getApplication(), "missing.json"));
    }

    @Test
    public void comparesNameFirstThenExactVersion() {
        PluginConfig a1 = entry("{\"name\":\"a\",\"version\":\"001\"}");
        assertEquals(PluginConfig.NAME_NOT_EQUALS, PluginConfig.compareConfig(a1, entry("{\"name\":\"b\",\"version\":\"001\"}")));
        assertEquals(PluginConfig.VERSON_SAME, PluginConfig.compareConfig(a1, entry("{\"name\":\"a\",\"version\":\"001\"}")));
        // Names are checked before versions. Versions compare as exact strings, so "001" and "1"
        // count as different.
        assertEquals(PluginConfig.VERSION_NOT_EQUALS, PluginConfig.compareConfig(a1, entry("{\"name\":\"a\",\"version\":\"1\"}")));
    }

    @Test
    public void readsSdkAndCoreVersionsFromAssets() {
        assertEquals("1.0.0", PluginConfig.parseSdk4Assets(RuntimeEnvironment.getApplication()));
        assertEquals("1.0.0", PluginConfig.parseCoreVersion4Assets(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void mainPrintsTheGeneratedConfig() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // main writes to System.out, so its output is caught in a buffer. The real stream is
            // put back in finally even if main throws.
            PluginConfig.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Drops the "jsonFromConfig = " prefix and parses the rest, showing that the printed JSON
        // reads back through the Reader parser.
        String json = printed.toString().trim().substring("jsonFromConfig = ".length());
        PluginConfig.AllPluginConfig all = PluginConfig.parseConfig(new StringReader(json));
        assertEquals(2, all.getBase().size());
        assertEquals("replace.apk", all.getOther().get("replace").getName());
        assertTrue(all.getBase().get("content").isBase());
    }
}
