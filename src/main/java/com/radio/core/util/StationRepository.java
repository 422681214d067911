/*
 * Turns stations into a JSON array of name, image and link objects and back. toJson and fromJson
 * have package access, so NetworkStatus reuses them for its favourites. Each instance wraps the
 * preferences file named stations.
 */
package com.radio.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.radio.core.model.Station;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last station list that was loaded, as JSON in SharedPreferences.
 */
public class StationRepository {

    private final SharedPreferences prefs;

    private StationRepository(Context context) {
        prefs = context.getSharedPreferences("stations", Context.MODE_PRIVATE);
    }

    public static StationRepository getInstance(Context context) {
        return new StationRepository(context);
    }

    public void saveStations(Context context, List<Station> stations) {
        // apply writes in the background, but a later getStations in the same process already sees
        // the new value from memory.
        prefs.edit().putString("stations", toJson(stations)).apply();
    }

    public List<Station> getStations(Context context) {
        return fromJson(prefs.getString("stations", "[]"));
    }

    static String toJson(List<Station> stations) {
        JSONArray array = new JSONArray();
        try {
            for (Station station : stations) {
                array.put(new JSONObject().put("name", station.name).put("image", station.image)
                        .put("link", station.link));
            }
        } catch (JSONException e) {
            // On failure the JSON built so far is returned.
            e.printStackTrace();
        }
        return array.toString();
    }

    static List<Station> fromJson(String json) {
        List<Station> stations = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Station station = new Station();
                // A missing key reads back as null, not as an empty string.
                station.name = object.optString("name", null);
                station.image = object.optString("image", null);
                station.link = object.optString("link", null);
                stations.add(station);
            }
        } catch (JSONException e) {
            // Broken JSON keeps the stations parsed before the bad entry, and a string that is not
            // an array at all gives an empty list.
            e.printStackTrace();
        }
        return stations;
    }
}
