/*
 * Replacement for the stream metadata reader the player screen calls (README.md, section
 * Stand-ins): it asks the stream for ICY metadata and hands on each StreamTitle it reads.
 */
package h.e.a;

import java.util.List;

public interface MetadataCallback {

    void onMetadata(String key, String value);

    void onExtras(String key, List<String> value, List<String> value2, List<String> value3,
            List<String> value4, List<String> value5);
}
