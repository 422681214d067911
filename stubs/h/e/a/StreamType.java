/*
 * Replacement for the stream metadata reader the player screen calls (README.md, section
 * Stand-ins): it asks the stream for ICY metadata and hands on each StreamTitle it reads.
 */
package h.e.a;

/**
 * The player the reader introduces itself as.
 */
public enum StreamType {

    WINDOWS_MEDIA_PLAYER("Windows-Media-Player/11.0");

    final String userAgent;

    StreamType(String userAgent) {
        this.userAgent = userAgent;
    }
}
