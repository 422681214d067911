package com.radio.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time the last interstitial ad opened, so it survives the activity.
 */
public class AdPrefs {

    private final SharedPreferences prefs;

    private AdPrefs(Context context) {
        prefs = context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public static AdPrefs getInstance(Context context) {
        return new AdPrefs(context);
    }

    public long getLastAdTime() {
        return prefs.getLong("last_ad_time", 0L);
    }

    public void setLastAdTime(long time) {
        prefs.edit().putLong("last_ad_time", time).apply();
    }
}
