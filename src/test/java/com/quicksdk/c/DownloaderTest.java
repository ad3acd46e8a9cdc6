package com.quicksdk.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnovio.cooperation.internal.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloaderTest extends AppTestCase {
    /**
     * Filled in serve with byte i equal to (byte) i, so the downloaded file can be compared byte
     * for byte.
     */
    private static final byte[] APK = new byte[3000];
    private HttpServer server;
    /**
     * Each test gets a fresh latch; only the cancel test counts it down, releasing the slow
     * response.
     */
    private final CountDownLatch cancelled = new CountDownLatch(1);
    private final List<Message> messages = new ArrayList<>();
    /**
     * Messages are delivered only when a test idles the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message after dispatch, so a copy is stored.
            messages.add(Message.obtain(msg));
        }
    };
    private a downloader;

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.createContext("/slow.apk", exchange -> {
            // A length of 0 makes the response chunked, so the body can be sent in parts of any
            // total size.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK, 0, 1024);
                out.flush();
                // Keeps the response open until the test cancels or ten seconds pass.
                cancelled.await(10, TimeUnit.SECONDS);
                out.write(APK);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        downloader = new a(Robolectric.buildActivity(Activity.class).get(), handler);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds. On each pass it idles the main looper
     * and rebuilds the list from every message so far. It stops early once the wanted code or 4
     * has arrived, and returns all codes seen.
     */
    private List<Integer> waitUntil(int what) throws Exception {
        List<Integer> whats = new ArrayList<>();
        for (int i = 0; i < 200 && !whats.contains(what) && !whats.contains(4); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            whats.clear();
            for (Message message : messages) {
                whats.add(message.what);
            }
        }
        return whats;
    }

    @Test
    public void downloadsIntoItsFolder() throws Exception {
        downloader.a(url("/game.apk"), "game.apk");
        List<Integer> whats = waitUntil(5);
        assertEquals(Integer.valueOf(2), whats.get(0));
        assertTrue(whats.contains(3));
        assertEquals(Integer.valueOf(5), whats.get(whats.size() - 1));
        // c() must equal 3000 / 1024, which is 2 in integer division.
        assertEquals(APK.length / 1024, downloader.c());
        assertArrayEquals(APK, Files.readAllBytes(new File(downloader.d(), "game.apk").toPath()));
    }

    @Test
    public void refusesANameThatLeavesTheFolder() throws Exception {
        downloader.a(url("/game.apk"), "../evil.apk");
        // Code 4 must be the only message, so nothing else was started.
        assertEquals(List.of(4), waitUntil(4));
        assertEquals("invalid apk name: ../evil.apk", messages.get(0).obj);
        // No file may appear in the parent of the download folder.
        assertFalse(new File(new File(downloader.d()).getParentFile(), "evil.apk").exists());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        downloader.a(url("/slow.apk"), "slow.apk");
        // Waiting for code 3 means the first 1024 bytes have arrived and the body is still open.
        waitUntil(3);
        downloader.a();
        // Releases the server thread after cancelling, so it can finish its response.
        cancelled.countDown();
        List<Integer> whats = waitUntil(6);
        assertEquals(Integer.valueOf(6), whats.get(whats.size() - 1));
        assertFalse(new File(downloader.d(), "slow.apk").exists());
        // Neither the target file nor the downloader's temporary file may remain after cancelling.
        assertFalse(new File(downloader.d(), downloader.tempFileName).exists());
    }
}
