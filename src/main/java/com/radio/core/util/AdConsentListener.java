package com.radio.core.util;

/**
 * Told how a request for ad consent ended.
 */
public interface AdConsentListener {

    void onConsentUpdated();

    void onConsentFailed();
}
