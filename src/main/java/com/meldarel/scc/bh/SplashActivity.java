/*
 * Shows the QuickSdkSplashActivity splash on a white background, then starts MainActivity and
 * finishes itself so the splash leaves the back stack.
 */
package com.meldarel.scc.bh;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        //join the game here
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
