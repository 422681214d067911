/*
 * Stand-in for Google Mobile Ads (README.md, section Stand-ins): no ad service is reachable
 * from this app, so no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
