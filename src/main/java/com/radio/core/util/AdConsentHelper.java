package com.radio.core.util;

import android.content.Context;

/**
 * Asks for the user's consent to ads. No consent service is reachable from this app, so every
 * request ends as failed.
 */
public class AdConsentHelper {

    private AdConsentListener listener;

    public AdConsentHelper(Context context) {
    }

    public void setListener(AdConsentListener listener) {
        this.listener = listener;
    }

    public void requestConsent() {
        if (listener != null) {
            listener.onConsentFailed();
        }
    }
}
