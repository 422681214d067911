/*
 * Fetches the Firebase instance-ID token on the IntentService worker thread, saves it in default
 * shared preferences along with a sentTokenToServer flag, and then sends a local
 * registrationComplete broadcast. The broadcast goes out whether the fetch succeeded or threw, so
 * receivers read the flag to tell which.
 */
package com.dorrorex.gaymusic.Notifications;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // A null token is not treated as a failure here; the flag is still set to true and the
            // null is stored.
            token = FirebaseInstanceId.getInstance().getToken();
            Log.i(TAG, "GCM Registration Token: " + token);
            prefs.edit().putBoolean("sentTokenToServer", true)
                    .apply();
            prefs.edit().putString(PreferenceKeys.REGISTRATION_TOKEN, token)
                    .apply();

        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);

            prefs.edit().putBoolean("sentTokenToServer", false)
                    .apply();
        }
        Intent i = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

    }


}
