/*
 * Streams the selected station through a static ExoPlayer while running as a started service.
 * setup stores the app context and station in static fields; a playAction command, or regaining
 * audio focus while AppState says playback is on, runs an AsyncTask that builds both an HLS and a
 * plain extractor source from the station link and posts to the main thread to prepare whichever
 * matches the URL's ending. After a successful background run the task replaces the Wi-Fi lock and
 * sets play-when-ready. Losing audio focus stops the player, and onDestroy stops it and releases
 * the lock, the focus and notification id 2. setup must run first, since both tasks read its
 * static fields.
 */
package com.dorrorex.gaymusic.Services;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dorrorex.gaymusic.R;

import com.radio.core.model.Station;
import com.radio.core.config.AppState;

@SuppressLint("Registered")
public class RadiophonyService extends Service implements AudioManager.OnAudioFocusChangeListener {
    // media player
    public static SimpleExoPlayer player;
    /**
     * Assigned on each playAction command and not read anywhere else in this class.
     */
    static PrepareStreamTask streamTask;
    private static Context appContext;
    /**
     * Set inside each stream task from the station link and shared by both task classes.
     */
    private static Uri streamUri;
   private static Station streamInfo;
    private static RadiophonyService instance;
    private WifiManager.WifiLock wifiLock;

    private AudioManager audioManager;


    /**
     * Creates the shared object on the first call and returns that same object on every later
     * call.
     */
    public static RadiophonyService getInstance() {
        if (instance == null) {
            instance = new RadiophonyService();


        }
        return instance;
    }

    /**
     * Only stores the context and station that the stream tasks and getRadioInfo read later; it
     * starts no playback itself.
     */
    public static void setup(Context appContext, Station streamInfo,int pos) {
        RadiophonyService.appContext = appContext;
        RadiophonyService.streamInfo = streamInfo;
        Log.e("inwhich","");
    }

    /**
     * Returns at once; the sources are built in the background and the player is prepared later on
     * the main thread.
     */
    public void startStreaming() {
        new StartStreamTask().execute();
    }

    public Station getRadioInfo() {
        return streamInfo;
    }


    /**
     * Acts only while play-when-ready is set. stop() returns the player to idle, so resuming needs
     * a fresh prepare, which onAudioFocusChange gets by calling startStreaming.
     */
    public void pausePlayback() {

        if (player != null && player.getPlayWhenReady()) {

            player.stop();

        }


    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {

        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once, when the service is created, for the music stream;
        // onAudioFocusChange then handles later losses and gains.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            // Creates the static player that both tasks prepare; of the audio callbacks, only
            // onAudioSessionId does anything, copying the session id into AppState.
            player = ExoPlayerFactory.newSimpleInstance(RadiophonyService.this, new DefaultTrackSelector(), new DefaultLoadControl());
            player.addAudioDebugListener(new AudioRendererEventListener() {

                @Override
                public void onAudioSessionId(int audioSessionId) {
                    AppState.audioSessionId = audioSessionId;
                    Log.d("audioSessionId", AppState.audioSessionId + "");
                }

                @Override
                public void onAudioInputFormatChanged(Format format) {

                }

                @Override
                public void onAudioEnabled(DecoderCounters decoderCounters) {

                }

                @Override
                public void onAudioDisabled(DecoderCounters decoderCounters) {

                }

                @Override
                public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

                }

                @Override
                public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

                }
            });
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        // Cleanup runs only when a player exists: it stops playback, releases the Wi-Fi lock,
        // removes notification 2 and gives up audio focus.
        if (player != null) {

            player.stop();
            if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
            stopForeground(true);
            stopSelf();
            stopService(new Intent(this, RadiophonyService.class));
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Id 2 is the foreground player notification posted by Notification_Service.
            notificationManager.cancel(2);
            audioManager.abandonAudioFocus(this);
            Log.e("Destroyed","Called");
        }
    }

    @Override
    public int onStartCommand(Intent pIntent, int pFlags, int pStartId) {

        String action = pIntent == null ? null : pIntent.getAction();
        Log.d("APP", "service action:" + action);
        // Each playAction starts a new PrepareStreamTask, re-preparing the player from the current
        // station even if it is already playing.
        if (AppState.playAction.equals(action)) {

            (streamTask = new PrepareStreamTask()).execute();



        } else if ((AppState.stopAction).equals(action)) {

            stopForeground(true);
            stopSelf();
        }


        // START_STICKY has the system recreate the service after it is killed, calling this method
        // again with a null intent.
        return START_STICKY;
    }



    @Override
    public void onAudioFocusChange(int focusChange) {
        // Zero or below covers every loss, so -3 (transient, can duck) also pauses; positive
        // values are gains and restart the stream only if AppState marks playback as on.
        if (focusChange <= 0) {
            //AUDIOFOCUS_LOSS = -1; This works for PAUSE functional
            instance.pausePlayback();
        } else {
            if (AppState.isPlaying)
                startStreaming();
        }
    }


    /**
     * Same preparation as PrepareStreamTask, started through startStreaming when audio focus comes
     * back.
     */
    private class StartStreamTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Writing the link into AppState.streamUrl as well lets the posted block below
                // choose the source type from it. A null station throws NullPointerException here,
                // which is caught below as a false result.
                streamUri = Uri.parse(AppState.streamUrl =streamInfo.getLink());
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext, Util.getUserAgent(appContext,
                        getString(R.string.app_name)),bandwidthMeter);
                ExtractorMediaSource.Factory builder = new ExtractorMediaSource.Factory(dataSourceFactory);

                builder.setExtractorsFactory(new DefaultExtractorsFactory());
                ExtractorMediaSource audioSource = builder.createMediaSource(streamUri);

                // Both sources are built on each run, though only one is prepared; the looping
                // wrapper restarts the HLS source whenever it ends.
                HlsMediaSource hlsSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(streamUri);
                LoopingMediaSource mediaSource = new LoopingMediaSource(hlsSource);

                Log.d("ssssss",AppState.audioSessionId +"");
                // The check is on the URL's literal ending. "a/live.m3u8" goes to the looping HLS
                // source, but "a/live.m3u8?x=1" goes to the extractor source. The player is used on
                // the main thread, where it was made.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if(AppState.streamUrl.endsWith(".m3u8")){
                        player.prepare(mediaSource);
                    }else{
                        player.prepare(audioSource);
                    }
                    player.setPlayWhenReady(true);
                });

            } catch (IllegalArgumentException | IllegalStateException | SecurityException | NullPointerException e) {
                e.printStackTrace();
                return false;
            }

            // True unless preparation failed, so onPostExecute takes the Wi-Fi lock only for a stream.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // The result covers only the background steps, not the later prepare on the main
                // thread.
                if (result) {
                    // A new full-mode Wi-Fi lock is created on each run and replaces the field's
                    // previous value, which is released first.
                    if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
                    wifiLock = ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE))
                            .createWifiLock(WifiManager.WIFI_MODE_FULL, "RadiophonyLock");
                    wifiLock.acquire();

                    // Repeats the play-when-ready set in the posted block; setting it again has no
                    // further effect.
                    player.setPlayWhenReady(true);

                }
            } catch (NullPointerException ne) {
                // A null context or Wi-Fi service lands here, leaving no new lock while the posted
                // block still starts playback.
                ne.printStackTrace();
            }

        }
    }




    /**
     * Runs for each playAction command; its steps match StartStreamTask.
     */
    @SuppressLint("StaticFieldLeak")
    private class PrepareStreamTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // A null station makes getLink throw NullPointerException, which the catch below
                // turns into false, so onPostExecute takes no lock.
                streamUri = Uri.parse(AppState.streamUrl =streamInfo.getLink());
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext, Util.getUserAgent(appContext,
                        getString(R.string.app_name)),bandwidthMeter);
                ExtractorMediaSource.Factory builder = new ExtractorMediaSource.Factory(dataSourceFactory);

                builder.setExtractorsFactory(new DefaultExtractorsFactory());
                ExtractorMediaSource audioSource = builder.createMediaSource(streamUri);

                HlsMediaSource hlsSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(streamUri);
                LoopingMediaSource mediaSource = new LoopingMediaSource(hlsSource);

                Log.d("ssssss",AppState.audioSessionId +"");
                // Only URLs ending exactly in ".m3u8" use the looping HLS source; all others use
                // the extractor source. The player is used on the main thread, where it was made.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if(AppState.streamUrl.endsWith(".m3u8")){
                        player.prepare(mediaSource);
                    }else{
                        player.prepare(audioSource);
                    }
                    player.setPlayWhenReady(true);
                });

            } catch (IllegalArgumentException | IllegalStateException | SecurityException | NullPointerException e) {
                e.printStackTrace();
                return false;
            }

            // False after a caught failure.
            return true;
        }

        @SuppressLint("WifiManagerPotentialLeak")
        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    // Releasing first means repeated playAction commands leave at most one lock
                    // held through this field.
                    if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
                    wifiLock = ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE))
                            .createWifiLock(WifiManager.WIFI_MODE_FULL, "RadiophonyLock");
                    wifiLock.acquire();

                    player.setPlayWhenReady(true);

                }
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }

        }
    }



}
