/*
 * Replacement for the stream metadata reader the player screen calls (README.md, section
 * Stand-ins): it asks the stream for ICY metadata and hands on each StreamTitle it reads.
 */
package h.e.a;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a stream on a thread of its own until the stream ends. The server puts a metadata block
 * after every icy-metaint bytes of audio: one byte that gives its length in 16-byte units, then
 * text such as "StreamTitle='Artist - Track';". Each title goes to the callback on the main
 * thread, with the key "StreamTitle".
 */
public class MetadataFetcher {

    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    private Uri uri;
    private MetadataCallback callback;
    private StreamType streamType = StreamType.WINDOWS_MEDIA_PLAYER;

    public static MetadataFetcher create() {
        return new MetadataFetcher();
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setCallback(MetadataCallback callback) {
        this.callback = callback;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    public void start() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(mainHandler);
            }
        }, "MetadataFetcher").start();
    }

    private void read(Handler mainHandler) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setRequestProperty("User-Agent", streamType.userAgent);
            int interval = connection.getHeaderFieldInt("icy-metaint", 0);
            try (DataInputStream in = new DataInputStream(connection.getInputStream())) {
                // A stream without the header carries no metadata.
                while (interval > 0) {
                    in.readFully(new byte[interval]);
                    byte[] block = new byte[in.readUnsignedByte() * 16];
                    in.readFully(block);
                    Matcher matcher = STREAM_TITLE.matcher(new String(block, StandardCharsets.UTF_8));
                    if (matcher.find()) {
                        final String title = matcher.group(1);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onMetadata("StreamTitle", title);
                            }
                        });
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // the stream ended or could not be reached
        }
    }
}
