/*
 * Empty subclass of FirebaseInstanceIdService that adds no behaviour.
 */
package com.dorrorex.gaymusic.Notifications;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
}
