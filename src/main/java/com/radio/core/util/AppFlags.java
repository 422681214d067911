package com.radio.core.util;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrorex.gaymusic.Activities.HomeActivity;

import java.util.Locale;

/**
 * The sleep timer. It starts when made; each tick shows the time left in remainingText and sends
 * "sleeper_time_broadcast"; the end sets finishApp and sends that broadcast and
 * HomeActivity.HOME_ACTION, whose receivers end the app.
 */
public class AppFlags extends CountDownTimer {

    public static boolean finishApp;
    public static boolean timerActive;
    public static String remainingText = "00:00:00";

    public AppFlags(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        timerActive = true;
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        remainingText = String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60);
        broadcast("sleeper_time_broadcast");
    }

    @Override
    public void onFinish() {
        timerActive = false;
        finishApp = true;
        broadcast("sleeper_time_broadcast");
        broadcast(HomeActivity.HOME_ACTION);
    }

    private static void broadcast(String action) {
        // Home, the app's start, holds the context while the app runs.
        LocalBroadcastManager.getInstance(HomeActivity.nowPlayingImage.getContext().getApplicationContext())
                .sendBroadcast(new Intent(action));
    }
}
