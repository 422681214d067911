/*
 * Returns the flag configuration stored in SharedPreferences under flag_configuration, or the
 * string "{}" when that key is absent.
 */
package unnamed;

import android.content.SharedPreferences;

public final class FlagConfigSupplier implements FlagConfigSource {
    @Override
    public final Object getFlagConfiguration() {
        return this.preferences.getString("flag_configuration", "{}");
    }

    public final SharedPreferences preferences;

    public FlagConfigSupplier(
            SharedPreferences preferences) {
        this.preferences = preferences;
    }

}
