package com.meldarel.scc.bh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alnovio.cooperation.internal.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app under Robolectric the way its launcher does: SplashActivity, then the activity
 * it starts, and prints the URL the game page loaded. Not part of the suite: run it with
 * `mvn -B -q test -Dtest=StartApp`.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int id = game.getResources().getIdentifier("webView", "id", game.getPackageName());
        System.out.println("Game page loaded: " + shadowOf((WebView) game.findViewById(id)).getLastLoadedUrl());
    }
}
