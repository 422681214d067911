/*
 * Robolectric tests of the home screen against a local HTTP server that serves a three-station XML
 * list, with AppState.stationsUrl pointed at it before each test. Each test opens the activity
 * through open, which waits for three tiles. It then drives taps, search, lifecycle steps and
 * broadcasts and checks AppState, the saved station list and the intents the shadow application
 * recorded. stationsAnswer can be replaced during a test because the server context reads the
 * field on every request.
 */
package com.dorrorex.gaymusic.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrorex.gaymusic.Host;
import com.dorrorex.gaymusic.Notifications.PreferenceKeys;
import com.dorrorex.gaymusic.Notifications.RegistrationIntentService;
import com.dorrorex.gaymusic.R;
import com.dorrorex.gaymusic.Services.Notification_Service;
import com.dorrorex.gaymusic.Services.RadiophonyService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.radio.core.config.AppState;
import com.radio.core.util.StationRepository;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Three stations whose links end in mp3, m3u8 and aac; the tests compare these addresses only
     * as text.
     */
    private static final String STATIONS = "<stations>"
            + "<station name=\"Jazz One\" image=\"http://localhost:1/j.png\" link=\"http://localhost:1/jazz.mp3\"/>"
            + "<station name=\"Rock Two\" image=\"http://localhost:1/r.png\" link=\"http://localhost:1/rock.m3u8\"/>"
            + "<station name=\"Talk Three\" image=\"http://localhost:1/t.png\" link=\"http://localhost:1/talk.aac\"/>"
            + "</stations>";

    /**
     * Incremented after the answer is written, so a count of 2 means the second load has been
     * answered.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Not final, so a test can replace it to change what the next request gets.
     */
    private HttpHandler stationsAnswer = Host.answer(200, STATIONS);
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        Host.device();
        app = RuntimeEnvironment.getApplication();
        // AppState fields are static and keep their values between tests in the same JVM, so
        // playback is reset before each one.
        AppState.isPlaying = false;
        // The port is read back from the server's address below, so any free port works.
        server = Host.server(0);
        server.createContext("/stations.xml", exchange -> {
            stationsAnswer.handle(exchange);
            requests.incrementAndGet();
        });
        // This must be set before an activity is built, because open expects the list to load on
        // start without an explicit loadStations call.
        AppState.stationsUrl = "http://localhost:" + server.getAddress().getPort() + "/stations.xml";
    }

    @After
    public void tearDown() {
        // Stops with no delay so the next test can start its own server.
        server.stop(0);
    }

    private ActivityController<HomeActivity> open() {
        // setup drives create, start, postCreate, resume and visible; the wait then covers the
        // asynchronous load of the list.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Host.await(() -> tiles(home.get()).size() == 3);
        return home;
    }

    private static List<String> tiles(HomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        List<String> names = new ArrayList<>();
        // Counts the RecyclerView's laid-out children, not adapter items, so it reflects what is
        // on screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(text(grid.getChildAt(i), R.id.tv_station_name));
        }
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Intent intent, Class<?> component, String action) {
        // Compares by class name; a null expected action means the intent must carry none.
        assertEquals(component.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
    }

    @Test
    public void startShowsTheStationGridAndSavesTheList() {
        HomeActivity home = open().get();
        assertEquals(Arrays.asList("Jazz One", "Rock Two", "Talk Three"), tiles(home));
        assertEquals("Internet Radio", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        // Five drawer entries, the same five screens that drawerItemsOpenTheirScreens opens.
        assertEquals(5, ((ListView) home.findViewById(R.id.lv_drawer)).getAdapter().getCount());
        assertTrue(AppState.consentDone);
        // Index 1 holds the second station, so the saved list keeps the XML order.
        assertEquals("http://localhost:1/rock.m3u8", StationRepository.getInstance(app).getStations(app).get(1).getLink());
    }

    @Test
    public void aFailedRequestKeepsTheGridAndBrokenXmlKeepsTheStationsBeforeTheBreak() {
        HomeActivity home = open().get();
        // The next load gets a 500 with an empty body, and the old tiles must survive it.
        stationsAnswer = Host.answer(500, "");
        home.loadStations();
        // A failed load changes no tile, so the test waits on the request count and then settles
        // before checking the grid.
        Host.await(() -> requests.get() == 2);
        Host.settle();
        assertEquals(3, tiles(home).size());

        // Cuts the XML inside the third station's opening tag, so parsing stops after two whole
        // stations and the grid shows exactly those two.
        stationsAnswer = Host.answer(200, STATIONS.substring(0, STATIONS.indexOf("<station name=\"Talk")) + "<station name=");
        home.loadStations();
        Host.await(() -> tiles(home).size() == 2);
        assertEquals(Arrays.asList("Jazz One", "Rock Two"), tiles(home));
    }

    @Test
    public void searchFiltersTheGridByNameIgnoringCaseAndATileKeepsItsIndexInTheFullList() {
        HomeActivity home = open().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Expands the search item before setting its query, as a user's tap would.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Mixed case checks that matching ignores case; false sets the text without submitting it,
        // so filtering has to follow text changes.
        search.setQuery("rOCK", false);
        Host.await(() -> tiles(home).size() == 1);
        assertEquals("Rock Two", tiles(home).get(0));
        ((RecyclerView) home.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // The only tile shown sits at position 0, yet the stored index is 1, the station's place
        // in the full list.
        assertEquals(1, AppState.stationIndex);
        search.setQuery("", false);
        Host.await(() -> tiles(home).size() == 3);
    }

    @Test
    public void pausingAndResumingKeepsOneReceiverForPlayPauseAndOneForTheSleepTimersEndUntilClosed() {
        ActivityController<HomeActivity> home = open();
        // A pause and resume must not register the play-pause receiver twice; with two receivers
        // one broadcast would toggle twice and leave isPlaying true.
        home.pause().resume();
        AppState.isPlaying = true;
        app.sendBroadcast(new Intent(PlayerActivity.playPauseAction));
        // The broadcast is sent through the application, so the main looper is idled to deliver
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppState.isPlaying);

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // One HOME_ACTION while the activity is open logs finish! once; after destroy the same
        // action must log nothing more, so the total stays 1.
        broadcasts.sendBroadcastSync(new Intent(HomeActivity.HOME_ACTION));
        home.pause().stop().destroy();
        broadcasts.sendBroadcastSync(new Intent(HomeActivity.HOME_ACTION));
        assertEquals(1, ShadowLog.getLogsForTag("finish!").size());
    }

    @Test
    public void tappingATilePlaysItAndOpensThePlayer() {
        HomeActivity home = open().get();
        ((RecyclerView) home.findViewById(R.id.recyclerview)).getChildAt(1).performClick();

        // Tapping position 1 copies that station's name, link, index and image into AppState and
        // marks it playing.
        assertEquals("Rock Two", AppState.stationName);
        assertEquals("http://localhost:1/rock.m3u8", AppState.streamUrl);
        assertEquals(1, AppState.stationIndex);
        assertEquals("http://localhost:1/r.png", AppState.stationImage);
        assertTrue(AppState.isPlaying);
        assertEquals("Rock Two", RadiophonyService.getInstance().getRadioInfo().getName());
        // Services are checked in start order: the player service first, then the notification
        // service, both with the play action.
        assertStarted(shadowOf(app).getNextStartedService(), RadiophonyService.class, AppState.playAction);
        assertStarted(shadowOf(app).getNextStartedService(), Notification_Service.class, AppState.playAction);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertStarted(player, PlayerActivity.class, null);
        // The from extra is home for a tile tap; the now-playing bar test below expects play.
        assertEquals("home", player.getStringExtra("from"));
    }

    @Test
    public void nowPlayingBarShowsWhilePlayingAndOpensThePlayer() {
        // State is set before open because the bar is filled from AppState when the activity
        // starts.
        AppState.isPlaying = true;
        AppState.stationName = "Rock Two";
        AppState.stationImage = "http://localhost:1/r.png";
        AppState.artist = "Band";
        AppState.trackName = "Song";
        ActivityController<HomeActivity> home = open();
        View bar = home.get().findViewById(R.id.relative);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Rock Two", text(bar, R.id.tv_station_name));
        // Artist and track are joined with a spaced dash, so Band and Song give Band - Song.
        assertEquals("Band - Song", text(bar, R.id.tv_artist));
        bar.findViewById(R.id.iv_go).performClick();
        assertEquals("play", shadowOf(home.get()).getNextStartedActivity().getStringExtra("from"));

        AppState.isPlaying = false;
        // Resuming hides the bar again once nothing plays, without recreating the activity.
        home.pause().resume();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        HomeActivity home = open().get();
        ListView drawer = home.findViewById(R.id.lv_drawer);
        String[] opened = new String[5];
        for (int i = 0; i < 5; i++) {
            // Each click's intent is read back at once so it is not mixed up with the next
            // click's.
            drawer.performItemClick(drawer.getChildAt(i), i, i);
            Intent intent = shadowOf(home).getNextStartedActivity();
            // In-app screens are named by their component, and the two store entries by their data
            // URL.
            opened[i] = intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
        }
        assertEquals(Arrays.asList(".Activities.FavouriteActivity",
                "https://play.google.com/store/apps/details?id=com.dorrorex.gaymusic", AppState.moreAppsUrl,
                ".Activities.SettingsActivity", ".Activities.PrivacyPolicy"), Arrays.asList(opened));

        // Built on its own to check that the content frame's single child, the ScrollView, holds
        // the policy string.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void backAsksFirstAndYesStopsPlaybackAndEndsTheApp() {
        HomeActivity home = open().get();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posts a notification with id 2 so the test can check that exiting cancels it.
        notifications.notify(2, new NotificationCompat.Builder(app, "c_id").build());

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the app running.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Yes ends the app, so the click runs inside Host.expectExit and the checks after it read
        // what was stopped and started on the way out.
        Host.expectExit(() -> exit.findViewById(R.id.tv_yes).performClick());
        // Exiting stops the player service, starts the notification service with the stop action
        // and clears notification 2.
        assertEquals(RadiophonyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertStarted(shadowOf(app).getNextStartedService(), Notification_Service.class, AppState.stopAction);
        assertNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void homeRegistersForPushOnceAndOnlyWithPlayServices() {
        open();
        // Before Host.playServices is called, start shows a dialog and starts no service.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedService());

        Host.playServices();
        // A second start, with Host.playServices called, must start RegistrationIntentService.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent registration = shadowOf(app).getNextStartedService();
        assertStarted(registration, RegistrationIntentService.class, null);
        List<Intent> completed = new ArrayList<>();
        // The receiver is registered before the service runs so it catches the completion
        // broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.add(intent);
            }
        }, new IntentFilter("registrationComplete"));
        // Runs the captured intent through the service's handler.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).handleIntent();
        Host.await(() -> completed.size() == 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Registration records that the token was sent and stores it under
        // PreferenceKeys.REGISTRATION_TOKEN.
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getString(PreferenceKeys.REGISTRATION_TOKEN, null));

        // A third start, after the token was sent, must start no service, so registration happens
        // only once.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
