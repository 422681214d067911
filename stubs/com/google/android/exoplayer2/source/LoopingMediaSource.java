/*
 * Stand-in for ExoPlayer 2 (README.md, section Stand-ins): the served versions lack the classes
 * the radio service calls. The player plays no sound; it keeps what it is told.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * Plays its child source again each time it ends.
 */
public class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public Uri getUri() {
        return childSource.getUri();
    }
}
