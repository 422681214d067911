/*
 * Stand-in for ExoPlayer 2 (README.md, section Stand-ins): the served versions lack the classes
 * the radio service calls. The player plays no sound; it keeps what it is told.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * Keeps the prepared source, whether it should play and whether it was stopped. Preparing hands
 * the audio listener a new audio session id.
 */
public class SimpleExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;

    private final AudioManager audioManager;
    private AudioRendererEventListener audioDebugListener;
    private volatile MediaSource mediaSource;
    private volatile boolean playWhenReady;
    private volatile int playbackState = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void addAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListener = listener;
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        playbackState = STATE_READY;
        if (audioDebugListener != null) {
            audioDebugListener.onAudioSessionId(audioManager.generateAudioSessionId());
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Stops playing; the source must be prepared again to play.
     */
    public void stop() {
        playbackState = STATE_IDLE;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }
}
