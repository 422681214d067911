package com.dorrorex.gaymusic.Notifications;

/**
 * Keys of the values kept in the default shared preferences.
 */
public class PreferenceKeys {

    public static final String REGISTRATION_TOKEN = "registrationToken";
}
