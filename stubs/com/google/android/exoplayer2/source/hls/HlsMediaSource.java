/*
 * Stand-in for ExoPlayer 2 (README.md, section Stand-ins): the served versions lack the classes
 * the radio service calls. The player plays no sound; it keeps what it is told.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * An HTTP Live Streaming playlist.
 */
public class HlsMediaSource implements MediaSource {

    private final Uri uri;

    HlsMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static class Factory {

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
