/*
 * Stand-in for Firebase Cloud Messaging (README.md, section Stand-ins): no push server is
 * reachable from this app; a message is whatever builds a RemoteMessage.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * A push message; its notification body is the "body" value of its data.
 */
public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public Notification getNotification() {
        return new Notification(data.getString("body"));
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
