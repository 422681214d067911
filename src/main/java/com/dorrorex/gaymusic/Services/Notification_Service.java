/*
 * Shows the player's ongoing notification while running as a foreground service, filling a custom
 * RemoteViews layout from shared AppState values: the play/pause icon from isPlaying, plus the
 * track and station names. Tapping the station image opens PlayerActivity, and tapping the
 * play/pause icon sends the PlayerActivity.playPauseAction broadcast. The notification is posted
 * under id 2, then Picasso loads the station image in the background and re-posts that same
 * notification with it. onCreate copies the current station from RadiophonyService into the static
 * radioInfo field.
 */
package com.dorrorex.gaymusic.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.dorrorex.gaymusic.Activities.PlayerActivity;
import com.dorrorex.gaymusic.R;

import com.radio.core.model.Station;
import com.radio.core.config.AppState;

/**
 * Foreground service that shows the player notification. It reacts to playAction and stopAction,
 * and other actions are ignored.
 */
public class Notification_Service extends Service {

    /**
     * Static and public, so one station is shared across instances; onCreate refreshes it from
     * RadiophonyService.
     */
    public static Station radioInfo = new Station();
    Notification notification;
    RemoteViews notificationView;

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    int imageViewId = 0;


    @Override
    public IBinder onBind(Intent pIntent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        radioInfo = RadiophonyService.getInstance().getRadioInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent pIntent, int pFlags, int pStartId) {
        // A null intent, as after a START_STICKY restart, gives a null action, which matches
        // neither branch because equals is called on the constants.
        String action = pIntent == null ? null : pIntent.getAction();
        Log.d("APP", "service action:" + action);
        if (AppState.playAction.equals(action)) {
           showPlayerNotification();

        } else if ((AppState.stopAction).equals(action)) { // kill the service if stop

            stopForeground(true);
            stopSelf();
        }

        return START_STICKY;
    }


    public void showPlayerNotification() {
        // A fresh RemoteViews is built on each call, so nothing from a previous notification's
        // view carries over.
        notificationView = new RemoteViews(getPackageName(), R.layout.player_noti_layout);


        Intent playpause = new Intent(PlayerActivity.playPauseAction);
        playpause.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, updating
        // it instead of creating another.
        pendingIntent = PendingIntent.getBroadcast(this, 0, playpause, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("from","play");

        PendingIntent goto_app_intent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // initial background
        if (AppState.isPlaying){
            notificationView.setImageViewResource(R.id.iv_playpause, R.drawable.pause_btn);
        }
        else{
            notificationView.setImageViewResource(R.id.iv_playpause, R.drawable.play_btn);
        }
       // Marks the notification as shown in shared state before it is actually posted by
       // startForeground below.
       AppState.notificationShown = true;

        notificationView.setTextViewText(R.id.tv_title, AppState.trackName);
        notificationView.setTextViewText(R.id.tv_radiostationname, AppState.stationName);


        notificationManager = (NotificationManager) this.
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (API 26); creating c_id again on later
        // calls does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "c_id";
            String channelName = "name";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);

            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(this, "c_id");
        notificationBuilder.setSmallIcon(R.drawable.ic_radio);

        notificationBuilder.setTicker(getResources().getString(R.string.app_name));

        notificationBuilder.setAutoCancel(true);
        // Ongoing keeps the user from swiping the notification away while the service runs.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContent(notificationView);
        notification = notificationBuilder.build();


        notificationView.setOnClickPendingIntent(R.id.iv_station_img, goto_app_intent);
        notificationView.setOnClickPendingIntent(R.id.iv_playpause, pendingIntent);

        // Id 2 is the same id Picasso re-posts under and the id RadiophonyService cancels in
        // onDestroy.
        startForeground(2, notification);

        imageViewId = R.id.iv_station_img;
        // When the image loads, Picasso writes it into iv_station_img and re-posts notification id
        // 2. A station without an image (none, or "nothing") keeps the layout's image.
        if (AppState.stationImage != null && !AppState.stationImage.equalsIgnoreCase("nothing"))
            Picasso.get().load(AppState.stationImage).into(notificationView, imageViewId, 2, notification);


    }

}
