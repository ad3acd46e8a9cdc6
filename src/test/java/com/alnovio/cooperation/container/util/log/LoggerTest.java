/*
 * Checks Logger. A message logged before init reaches the file init makes, the write level filters
 * entries, writeLog writes to the file only, and SDKExceptionHandler both logs a throwable and
 * passes it on. The checks poll the file with waitFor instead of reading it once.
 */
package com.alnovio.cooperation.container.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alnovio.cooperation.internal.AppTestCase;
import com.alnovio.cooperation.internal.SDKExceptionHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class LoggerTest extends AppTestCase {

    /**
     * Rereads the file up to 100 times at 50 ms steps, about five seconds in all. It returns the
     * last content whether or not the text turned up, and leaves the failing to the caller's
     * asserts.
     */
    private static String waitFor(File file, String text) throws Exception {
        String content = "";
        for (int i = 0; i < 100 && !content.contains(text); i++) {
            Thread.sleep(50);
            content = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        }
        return content;
    }

    @Test
    public void writesByLevelIntoANamedLogWithTheCacheAndUncaughtErrors() throws Exception {
        // nanoTime makes the text unique, so output from an earlier run cannot satisfy the check.
        String cached = "cached " + System.nanoTime();
        Logger.d("Test", cached);
        Path dir = Files.createTempDirectory("logs");
        Logger.init(dir.toFile());
        File[] logs = dir.toFile().listFiles();
        assertEquals(1, logs.length);
        // Expects exactly one file, named as five two-digit groups joined by underscores.
        assertTrue(logs[0].getName(), logs[0].getName().matches("\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d"));

        Logger.setWriteLevel(Logger.LogLevel.WARN);
        try {
            Logger.d("Test", "dropped");
            Logger.w("Test", "kept");
        } finally {
            Logger.setWriteLevel(Logger.LogLevel.DEBUG);
        }
        Logger.writeLog("Test", "file only");
        // The newest console entry for Test is "kept", so "file only" was not printed to the
        // console.
        assertEquals("kept", ShadowLog.getLogsForTag("Test").get(ShadowLog.getLogsForTag("Test").size() - 1).msg);

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        // The handler's constructor captures this lambda as the handler to pass throwables to and
        // installs itself as the default. The old default is therefore put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        IllegalStateException boom = new IllegalStateException("boom");
        try {
            new SDKExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertSame(boom, handedOn[0]);

        waitFor(logs[0], cached);
        String content = waitFor(logs[0], "java.lang.IllegalStateException: boom");
        assertTrue(content, content.contains("[WARN]: Test: kept"));
        // writeLog entries carry the INFO level.
        assertTrue(content, content.contains("[INFO]: Test: file only"));
        assertTrue(content, content.contains("[DEBUG]: Test: " + cached));
        assertTrue(content, content.contains("java.lang.IllegalStateException: boom"));
        assertFalse(content, content.contains("dropped"));
    }

    @Test
    public void logsAgainAfterCloseAndPrepare() throws Exception {
        // After close, prepare sends entries to log_cache in the app's cache dir.
        Logger.close();
        Logger.prepare(RuntimeEnvironment.getApplication());
        Logger.d("Test", "after close");
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log_cache");
        String content = waitFor(cache, "after close");
        assertTrue(content, content.contains("[DEBUG]: Test: after close"));
    }
}
