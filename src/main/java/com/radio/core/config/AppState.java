package com.radio.core.config;

import android.content.BroadcastReceiver;

/**
 * Playback and screen state shared by the activities and services. Every field is static, so a
 * write anywhere is seen everywhere.
 */
public class AppState {

    /**
     * The station list. It points at this machine by default; README.md says how to change it.
     */
    public static String stationsUrl = "http://localhost:8765/stations.xml";
    public static String moreAppsUrl = "https://play.google.com/store/apps";
    /**
     * Key of the album-art lookup. It is empty until one is set here.
     */
    public static String apiKey = "";

    public static String playAction = "com.dorrorex.gaymusic.action.PLAY";
    public static String stopAction = "com.dorrorex.gaymusic.action.STOP";

    public static String stationName;
    public static String streamUrl;
    /**
     * The artwork shown for the current station: its image, replaced by album art once found.
     */
    public static String stationImage;
    public static int stationIndex;
    public static String artist = "";
    public static String trackName = "";
    public static int audioSessionId;

    public static boolean isPlaying;
    public static boolean consentDone;
    public static boolean notificationShown;
    public static boolean fromPlay;
    public static boolean activityClosed;
    public static boolean resumed;

    public static BroadcastReceiver playPauseReceiver;
    public static boolean receiverRegistered;
    public static boolean receiverDisabled;
}
