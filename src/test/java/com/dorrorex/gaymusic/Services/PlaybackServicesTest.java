/*
 * Tests for RadiophonyService and Notification_Service, run through Robolectric service
 * controllers. The play helper registers a station through the service's static setup, sends the
 * play action and waits until the static player is ready. Every radio test therefore checks
 * RadiophonyService.player and AppState, which persist across commands. The tests cover the thread
 * the stream is prepared on, the media source chosen from the link, audio focus, the wifi lock
 * over repeated plays, stop and destroy, and the views and clicks of the foreground player
 * notification.
 */
package com.dorrorex.gaymusic.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.dorrorex.gaymusic.Activities.PlayerActivity;
import com.dorrorex.gaymusic.Host;
import com.dorrorex.gaymusic.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.radio.core.config.AppState;
import com.radio.core.model.Station;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServicesTest {

    private Application app;

    @Before
    public void setUp() {
        Host.device();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the radio service on a station as Home does, and waits until the stream is prepared. */
    private ServiceController<RadiophonyService> play(String link) {
        Station station = new Station();
        station.setName("Jazz");
        station.setLink(link);
        RadiophonyService.getInstance();
        RadiophonyService.setup(app, station, 1);
        ServiceController<RadiophonyService> radio = Robolectric
                .buildService(RadiophonyService.class, new Intent(AppState.playAction)).create().startCommand(0, 1);
        // Preparing happens on the player's own threads, so the test waits in real time for the
        // ready state.
        Host.await(() -> RadiophonyService.player.getPlaybackState() == SimpleExoPlayer.STATE_READY);
        return radio;
    }

    @Test
    public void theStreamIsPreparedOnTheMainThreadWhereThePlayerWasMade() {
        ServiceController<RadiophonyService> radio = play("http://localhost:1/jazz.mp3");
        // A one-element array lets the proxy's lambda store the thread it was called on.
        Thread[] preparedOn = new Thread[1];
        // Every method of the listener is implemented by recording the calling thread, so any
        // audio callback at all counts as proof of preparation.
        RadiophonyService.player.addAudioDebugListener((AudioRendererEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AudioRendererEventListener.class},
                (proxy, method, args) -> preparedOn[0] = Thread.currentThread()));
        // A second play command prepares the stream again. Its callbacks must arrive on the main
        // looper's thread.
        radio.withIntent(new Intent(AppState.playAction)).startCommand(0, 2);
        Host.await(() -> preparedOn[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), preparedOn[0]);
    }

    @Test
    public void playActionPreparesTheStationsStreamBySourceType() {
        // Zeroing the session id first means the nonzero check proves that this play assigned one.
        AppState.audioSessionId = 0;
        play("http://localhost:1/jazz.mp3");
        // A .mp3 link is played through an ExtractorMediaSource. The .m3u8 link further down gets
        // a LoopingMediaSource, and both keep the link as their URI.
        assertTrue(RadiophonyService.player.getMediaSource() instanceof ExtractorMediaSource);
        assertEquals(Uri.parse("http://localhost:1/jazz.mp3"), RadiophonyService.player.getMediaSource().getUri());
        assertTrue(RadiophonyService.player.getPlayWhenReady());
        assertEquals("http://localhost:1/jazz.mp3", AppState.streamUrl);
        assertNotEquals(0, AppState.audioSessionId);

        play("http://localhost:1/live.m3u8");
        assertTrue(RadiophonyService.player.getMediaSource() instanceof LoopingMediaSource);
        assertEquals(Uri.parse("http://localhost:1/live.m3u8"), RadiophonyService.player.getMediaSource().getUri());
    }

    @Test
    public void losingAudioFocusPausesAndRegainingItPlaysAgainOnlyWhilePlaying() {
        play("http://localhost:1/jazz.mp3");
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // A transient loss of focus leaves the player idle.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(SimpleExoPlayer.STATE_IDLE, RadiophonyService.player.getPlaybackState());

        // With isPlaying false, regaining focus must not restart playback. settle waits half a
        // second so that a late restart would still show up here.
        AppState.isPlaying = false;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Host.settle();
        assertEquals(SimpleExoPlayer.STATE_IDLE, RadiophonyService.player.getPlaybackState());

        // With isPlaying true, regaining focus brings the player back to ready.
        AppState.isPlaying = true;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Host.await(() -> RadiophonyService.player.getPlaybackState() == SimpleExoPlayer.STATE_READY);
    }

    private static WifiManager.WifiLock wifiLock(ServiceController<RadiophonyService> radio) {
        // The lock is a private field of the service, so it is read by reflection.
        return ReflectionHelpers.getField(radio.get(), "wifiLock");
    }

    @Test
    public void stopActionStopsTheServiceAndDestroyingItStopsThePlayerAndFreesWifi() {
        ServiceController<RadiophonyService> radio = play("http://localhost:1/jazz.mp3");
        // The lock is taken asynchronously during play, so the test waits for it to appear.
        Host.await(() -> wifiLock(radio) != null);
        WifiManager.WifiLock first = wifiLock(radio);
        radio.withIntent(new Intent(AppState.playAction)).startCommand(0, 3);
        // A second play replaces the lock, which is detected by object identity. The old lock must
        // be released and the new one held.
        Host.await(() -> wifiLock(radio) != first);
        assertFalse(first.isHeld());
        assertTrue(wifiLock(radio).isHeld());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Id 2 is the id the player notification uses, so destroying the service must remove this
        // notification as well.
        notifications.notify(2, new NotificationCompat.Builder(app, "c_id").build());

        // The stop action only makes the service stop itself. The player, the wifi lock and the
        // notification are released when the service is destroyed.
        radio.withIntent(new Intent(AppState.stopAction)).startCommand(0, 2);
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        radio.destroy();
        assertEquals(SimpleExoPlayer.STATE_IDLE, RadiophonyService.player.getPlaybackState());
        assertFalse(wifiLock(radio).isHeld());
        assertNull(shadowOf(notifications).getNotification(2));
    }

    private View notificationView(ShadowService service) {
        // Inflates the notification's RemoteViews into a real view tree, with no parent, so their
        // texts and clicks can be tested.
        return service.getLastForegroundNotification().contentView.apply(app, null);
    }

    private static int icon(View view) {
        // The resource id the play/pause drawable was created from, which tells pause_btn and
        // play_btn apart.
        return shadowOf(((ImageView) view.findViewById(R.id.iv_playpause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playActionPostsThePlayerNotificationAndStopActionRemovesIt() {
        // These AppState fields are what the notification shows. Because isPlaying is true, the
        // button must offer pause.
        AppState.stationName = "Jazz";
        AppState.trackName = "Song";
        AppState.stationImage = "http://localhost:1/jazz.png";
        AppState.isPlaying = true;
        ServiceController<Notification_Service> controller = Robolectric
                .buildService(Notification_Service.class, new Intent(AppState.playAction)).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        // The notification runs in the foreground with id 2.
        assertEquals(2, service.getLastForegroundNotificationId());
        View view = notificationView(service);
        assertEquals("Jazz", ((TextView) view.findViewById(R.id.tv_radiostationname)).getText().toString());
        assertEquals("Song", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.pause_btn, icon(view));

        // The play/pause button sends a broadcast, and the test checks the newest one recorded by
        // the application.
        view.findViewById(R.id.iv_playpause).performClick();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(PlayerActivity.playPauseAction, broadcasts.get(broadcasts.size() - 1).getAction());
        // Tapping the station image opens PlayerActivity with "from" set to "play".
        view.findViewById(R.id.iv_station_img).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("play", player.getStringExtra("from"));

        // a station without an image keeps its notification
        AppState.isPlaying = false;
        AppState.stationImage = null;
        // Running the command again rebuilds the notification. Because nothing is playing, it now
        // shows the play icon.
        controller.startCommand(0, 2);
        assertEquals(R.drawable.play_btn, icon(notificationView(service)));

        // The stop action both stops the service and takes it out of the foreground.
        controller.withIntent(new Intent(AppState.stopAction)).startCommand(0, 3);
        assertTrue(service.isStoppedBySelf());
        assertTrue(service.isForegroundStopped());
    }
}
