/*
 * Stand-in for Google Mobile Ads (README.md, section Stand-ins): no ad service is reachable
 * from this app, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
