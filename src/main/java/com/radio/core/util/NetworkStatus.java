/*
 * Each call reads or writes one private preferences file. Favourites are stored as a JSON array
 * built by StationRepository, so every change reads the whole list, edits it and writes it back
 * with apply.
 */
package com.radio.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.radio.core.model.Station;

import java.util.List;

/**
 * Keeps the push state (1 on, 0 off, 1 until the user changes it) and the favourite stations in
 * SharedPreferences. A station is a favourite when a saved one has the same link.
 */
public class NetworkStatus {

    private final SharedPreferences prefs;

    private NetworkStatus(Context context) {
        prefs = context.getSharedPreferences("network_status", Context.MODE_PRIVATE);
    }

    public static NetworkStatus getInstance(Context context) {
        return new NetworkStatus(context);
    }

    public int getPushState() {
        return prefs.getInt("push_state", 1);
    }

    public void setPushState(int state) {
        prefs.edit().putInt("push_state", state).apply();
    }

    public List<Station> getFavorites(Context context) {
        return StationRepository.fromJson(prefs.getString("favorites", "[]"));
    }

    public boolean isFavorite(Station station) {
        // getFavorites never reads its context argument, so null is passed here.
        return indexOf(getFavorites(null), station) >= 0;
    }

    public void addFavorite(Context context, Station station) {
        List<Station> favorites = getFavorites(context);
        // There is no duplicate check: a station already saved is stored a second time, and
        // removeFavorite then drops only the first match.
        favorites.add(station);
        saveFavorites(favorites);
    }

    public void removeFavorite(Context context, Station station) {
        List<Station> favorites = getFavorites(context);
        int index = indexOf(favorites, station);
        if (index >= 0) {
            favorites.remove(index);
            saveFavorites(favorites);
        }
    }

    private void saveFavorites(List<Station> favorites) {
        prefs.edit().putString("favorites", StationRepository.toJson(favorites)).apply();
    }

    private static int indexOf(List<Station> favorites, Station station) {
        for (int i = 0; i < favorites.size(); i++) {
            String link = favorites.get(i).link;
            // A saved entry with a null link never matches, and a station whose link is null
            // matches nothing, because equals(null) is false.
            if (link != null && link.equals(station.link)) {
                return i;
            }
        }
        return -1;
    }
}
