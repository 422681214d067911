/*
 * Robolectric tests of the player screen with a real ExoPlayer fed by local servers. One server
 * returns the radio icon for every path and, once stream is called, an ICY stream at /stream; a
 * second server answers album lookups on port 80. open saves a one-station list, fills AppState as
 * a tile tap would, starts RadiophonyService with the play action and waits for the player to be
 * ready before it builds the activity, so each test begins with playback running.
 */
package com.dorrorex.gaymusic.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrorex.gaymusic.Host;
import com.dorrorex.gaymusic.R;
import com.dorrorex.gaymusic.Services.Notification_Service;
import com.dorrorex.gaymusic.Services.RadiophonyService;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.radio.core.config.AppState;
import com.radio.core.model.Station;
import com.radio.core.util.AppFlags;
import com.radio.core.util.NetworkStatus;
import com.radio.core.util.StationRepository;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * An album lookup answer with three images; String.format fills %1$d with the image server's
     * port, and the test expects the last image, large.png, to become the station image.
     */
    private static final String ALBUM = "{\"track\":{\"name\":\"Tune\",\"album\":{\"title\":\"Record\",\"image\":["
            + "{\"#text\":\"http://localhost:%1$d/small.png\"},{\"#text\":\"http://localhost:%1$d/medium.png\"},"
            + "{\"#text\":\"http://localhost:%1$d/large.png\"}]}}}";

    /**
     * Incremented after each lookup answer is written.
     */
    private final AtomicInteger lookups = new AtomicInteger();
    private Application app;
    private HttpServer server;
    private HttpServer lookupServer;
    private String base;

    @Before
    public void setUp() throws IOException {
        Host.device();
        app = RuntimeEnvironment.getApplication();
        server = Host.server(0);
        base = "http://localhost:" + server.getAddress().getPort();
        // Every path on this server returns this PNG, so image loads decode to a real bitmap.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_radio.png"));
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        });
        // ws.audioscrobbler.com resolves to this machine in the test JVM (pom.xml, src/test/resources/hosts)
        lookupServer = Host.server(80);
        lookupServer.createContext("/2.0/", exchange -> {
            // Only a query for artist Band and track Tune gets album data; any other query gets a
            // track with no album.
            boolean known = exchange.getRequestURI().getQuery().contains("artist=Band&track=Tune");
            Host.answer(200, known ? String.format(ALBUM, server.getAddress().getPort()) : "{\"track\":{\"name\":\"Thing\"}}")
                    .handle(exchange);
            lookups.incrementAndGet();
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        lookupServer.stop(0);
    }

    /** A stream that carries the given titles as ICY metadata, one after each 8 bytes of audio. */
    private void stream(String... titles) {
        server.createContext("/stream", exchange -> {
            // icy-metaint 8 tells the client that a metadata block follows every 8 bytes of audio.
            exchange.getResponseHeaders().add("icy-metaint", "8");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (String title : titles) {
                    byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                    // The length byte counts 16-byte units, so the text is zero-padded to a
                    // multiple of 16; for example StreamTitle='Band - Tune'; is 26 bytes, padded
                    // to 32, and its length byte is 2.
                    byte[] block = new byte[(text.length + 15) / 16 * 16];
                    System.arraycopy(text, 0, block, 0, text.length);
                    // Eight bytes of audio come before each block, matching icy-metaint.
                    out.write(new byte[8]);
                    out.write(block.length / 16);
                    out.write(block);
                }
            }
        });
    }

    /** Opens the player after a tap on the station "Jazz", as Home does. */
    private ActivityController<PlayerActivity> open() {
        Station station = new Station();
        station.setName("Jazz");
        station.setImage(base + "/jazz.png");
        station.setLink(base + "/stream");
        // The saved list holds this one station at index 0, matching stationIndex below.
        StationRepository.getInstance(app).saveStations(app, Collections.singletonList(station));
        AppState.stationName = station.getName();
        AppState.streamUrl = station.getLink();
        AppState.stationImage = station.getImage();
        AppState.stationIndex = 0;
        AppState.isPlaying = true;
        // The singleton is created before setup gives it the station.
        RadiophonyService.getInstance();
        RadiophonyService.setup(app, station, 1);
        // Starts the service by hand with the play action, then waits for ExoPlayer to reach READY
        // so the test begins during playback.
        Robolectric.buildService(RadiophonyService.class, new Intent(AppState.playAction)).create().startCommand(0, 1);
        Host.await(() -> RadiophonyService.player.getPlaybackState() == SimpleExoPlayer.STATE_READY);
        // from=home is the extra Home sends on a tile tap.
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("from", "home");
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    private static String text(PlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static int image(PlayerActivity player, int id) {
        // Identifies the shown drawable by the resource it was created from, such as pause_btn or
        // play_btn.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private List<Intent> startedServices(Class<?> service) {
        List<Intent> started = new ArrayList<>();
        // Drains every recorded start and keeps those of one service; Object.class just empties
        // the queue, since no started component has that name.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                started.add(intent);
            }
        }
        return started;
    }

    @Test
    public void streamMetadataFillsTheLabelsAndFindsTheAlbumArt() {
        stream("Band - Tune", "Other - Thing", "Jingle");
        PlayerActivity player = open().get();
        assertEquals(R.drawable.pause_btn, image(player, R.id.iv_playupause));
        // Waits for two lookups and for large.png, the last image in the answer, to replace the
        // station image.
        Host.await(() -> lookups.get() == 2 && AppState.stationImage.endsWith("/large.png"));
        Host.await(() -> ((ImageView) player.findViewById(R.id.iv_station)).getDrawable() != null);

        assertEquals("Jazz", text(player, R.id.tv_station_name));
        // Other - Thing is split at the dash with its spaces kept, giving Other with a trailing
        // space and Thing with a leading one.
        assertEquals("Other ", AppState.artist);
        assertEquals(" Thing", AppState.trackName);
        // The artist and album labels stay empty on this screen even though metadata has arrived.
        assertEquals("", text(player, R.id.tv_artist));
        assertEquals("", text(player, R.id.tv_album));
        // one refresh for each title while playing, one for the album art found
        assertEquals(4, startedServices(Notification_Service.class).size());
    }

    @Test
    public void playPauseButtonAndBroadcastToggleThroughTheService() {
        PlayerActivity player = open().get();
        // Empties the started-service queue so only the intents from the clicks below are counted.
        startedServices(Object.class);
        player.findViewById(R.id.iv_playupause).performClick();
        assertFalse(AppState.isPlaying);
        assertEquals(R.drawable.play_btn, image(player, R.id.iv_playupause));
        // Pausing leaves ExoPlayer in IDLE, and the notification is refreshed with the play
        // action.
        assertEquals(SimpleExoPlayer.STATE_IDLE, RadiophonyService.player.getPlaybackState());
        assertEquals(AppState.playAction, startedServices(Notification_Service.class).get(0).getAction());

        player.findViewById(R.id.iv_playupause).performClick();
        assertTrue(AppState.isPlaying);
        assertEquals(R.drawable.pause_btn, image(player, R.id.iv_playupause));
        // Playing again starts RadiophonyService once.
        assertEquals(1, startedServices(RadiophonyService.class).size());

        // The play-pause broadcast toggles playback both ways, as the button does.
        app.sendBroadcast(new Intent(PlayerActivity.playPauseAction));
        Host.await(() -> !AppState.isPlaying);
        app.sendBroadcast(new Intent(PlayerActivity.playPauseAction));
        Host.await(() -> AppState.isPlaying);
    }

    @Test
    public void aCallPausesAndIdlePlaysAgainOnlyWhatTheCallPausedWhileThePlayerIsOpen() {
        ActivityController<PlayerActivity> controller = open();
        PlayerActivity player = controller.get();
        startedServices(Object.class);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Ringing pauses and idle resumes; off-hook pauses the same way.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(AppState.isPlaying);
        assertEquals(R.drawable.play_btn, image(player, R.id.iv_playupause));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(AppState.isPlaying);
        assertEquals(1, startedServices(RadiophonyService.class).size());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(AppState.isPlaying);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

        // The user pauses here, so a call that rings and ends must not start playback: only a
        // pause made by a call is undone.
        player.findViewById(R.id.iv_playupause).performClick();
        startedServices(Object.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(AppState.isPlaying);
        assertEquals(0, startedServices(RadiophonyService.class).size());

        controller.pause().stop().destroy();
        // After destroy nothing reacts to calls: with isPlaying forced to true, ringing leaves it
        // true.
        AppState.isPlaying = true;
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(AppState.isPlaying);
    }

    @Test
    public void theSleepTimersEndClosesThePlayerWhichListensOnceAndNotAfterItCloses() {
        ActivityController<PlayerActivity> controller = open();
        // A pause and resume must not add a second HOME_ACTION receiver; the log count of 1 checks
        // that.
        controller.pause().resume();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.sendBroadcastSync(new Intent(HomeActivity.HOME_ACTION));
        assertEquals(1, ShadowLog.getLogsForTag("finish!").size());

        // With finishApp set, HOME_ACTION ends the app, so the send runs inside Host.expectExit;
        // the flag is reset in finally because it is static and would otherwise reach later tests.
        AppFlags.finishApp = true;
        try {
            Host.expectExit(() -> broadcasts.sendBroadcastSync(new Intent(HomeActivity.HOME_ACTION)));
        } finally {
            AppFlags.finishApp = false;
        }
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // After destroy the receiver is gone, so the count stays 1.
        broadcasts.sendBroadcastSync(new Intent(HomeActivity.HOME_ACTION));
        assertEquals(1, ShadowLog.getLogsForTag("finish!").size());
    }

    @Test
    public void theStarAddsAndRemovesTheFavourite() {
        PlayerActivity player = open().get();
        // The star shows an outline while Jazz is not a favourite; a tap fills it and saves Jazz
        // to the favourites.
        assertEquals(R.drawable.star, image(player, R.id.iv_fav));
        player.findViewById(R.id.iv_fav).performClick();
        assertEquals(R.drawable.star_fill, image(player, R.id.iv_fav));
        assertEquals("Jazz", NetworkStatus.getInstance(app).getFavorites(app).get(0).getName());
        // The favourites screen shows the saved station as its one item.
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recyclerview);
        Host.await(() -> list.getChildCount() == 1);

        player.findViewById(R.id.iv_fav).performClick();
        assertEquals(R.drawable.star, image(player, R.id.iv_fav));
        // A second tap removes the station and leaves the list empty.
        assertTrue(NetworkStatus.getInstance(app).getFavorites(app).isEmpty());
    }

    @Test
    public void shareSendsTheTextAndTheAlarmOpensTheSleepTimer() {
        PlayerActivity player = open().get();
        ArrayList<View> share = new ArrayList<>();
        // The share control is looked up by its visible text, Share, not by an id.
        player.getWindow().getDecorView().findViewsWithText(share, "Share", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which must carry text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));

        player.findViewById(R.id.iv_alarm).performClick();
        // The alarm icon opens SleeperActivity.
        assertEquals(SleeperActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
