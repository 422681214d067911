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

import app.radio.common.util.NetworkStatus;

/**
 * Turns each incoming Firebase message into a notification that opens HomeActivity when tapped.
 */
public class MyGcmListenerService extends FirebaseMessagingService {
    private void showNotification(String message, String title) {

        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP reuses an existing HomeActivity and closes the activities above it, so
        // repeated taps don't stack copies.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        NotificationCompat.c style = new NotificationCompat.c();

        style.g(message);
        notificationBuilder.setStyle(style);
        notificationBuilder.w(R.drawable.appicon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        notificationBuilder.l(title)
                .k(message)
                .f(true)
                .setSound(soundUri)
                .j(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id 1 means each new message replaces the previous notification.
        notificationManager.notify(1, notificationBuilder.b());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        String msg = message.v().a();
        // Messages are shown only when the status equals 1; otherwise they are dropped without
        // notice.
        if(NetworkStatus.getInstance(this).getStatus() == 1){
            showNotification(msg,"Wave Chime");
        }
    }
}
