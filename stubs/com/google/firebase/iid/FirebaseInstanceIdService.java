/*
 * Stand-in for Firebase instance ids (README.md, section Stand-ins): no Firebase server is
 * reachable from this app; the token is a random id made once and then kept.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
