/*
 * A push message given to MyGcmListenerService as a Firebase messaging intent posts notification
 * 1, titled "Wave Chime", with the message's body as its text and a tap that opens HomeActivity.
 * Once push state 0 is stored in NetworkStatus, the same message posts nothing.
 */
package com.dorrorex.gaymusic.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dorrorex.gaymusic.Activities.HomeActivity;
import com.radio.core.util.NetworkStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    @Test
    public void aPushMessageIsShownOnlyWhilePushIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The "body" extra becomes the notification's text.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("body", "New shows tonight");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Wave Chime", shadowOf(shown).getContentTitle());
        assertEquals("New shows tonight", shadowOf(shown).getContentText());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clearing first means a null lookup can only come from the second message posting
        // nothing.
        notifications.cancelAll();
        NetworkStatus.getInstance(app).setPushState(0);
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
