/*
 * Stand-in for Google Mobile Ads (README.md, section Stand-ins): no ad service is reachable
 * from this app, so no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
