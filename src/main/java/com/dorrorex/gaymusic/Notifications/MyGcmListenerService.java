/*
 * Turns incoming Firebase push messages into a system notification that opens HomeActivity.
 * onMessageReceived takes the body of the message's notification payload and, when the push state
 * stored through NetworkStatus is enabled, passes it to showNotification with a fixed title.
 */
package com.dorrorex.gaymusic.Notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorrorex.gaymusic.Activities.HomeActivity;
import com.dorrorex.gaymusic.R;

import com.radio.core.util.NetworkStatus;

public class MyGcmListenerService extends FirebaseMessagingService {
    private void showNotification(String message, String title) {

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 1 with FLAG_ONE_SHOT means this PendingIntent can be used only once, and
        // CLEAR_TOP on the intent closes any activities above an existing HomeActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // BigTextStyle lets the whole message show when the notification is expanded, not just the
        // single collapsed line of content text.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

        style.bigText(message);
        notificationBuilder.setStyle(style);
        notificationBuilder.setSmallIcon(R.drawable.appicon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        notificationBuilder.setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 makes each new message replace the previous notification rather than add
        // another one.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Only the body of the notification payload is read; the message's data fields are not
        // used.
        String msg = message.getNotification().getBody();
        // Messages are shown only when the push state equals 1; otherwise they are dropped without
        // notice.
        if(NetworkStatus.getInstance(this).getPushState() == 1){
            showNotification(msg,"Wave Chime");
        }
    }
}
