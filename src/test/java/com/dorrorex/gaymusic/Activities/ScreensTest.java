/*
 * Robolectric tests that drive the favourites, settings and equalizer screens and check the static
 * state they share with the rest of the app, chiefly AppState, NetworkStatus and
 * RadiophonyService. Each test starts a fresh simulated process through Host.device, moves
 * activities through their lifecycle with ActivityController, clicks their views, and reads back
 * the shared fields, the services and activities recorded as started on the shadowed application,
 * and the log. The equalizer test installs a shadow that reports a level range, so the mapping
 * from a bar's progress to a band level can be checked with exact numbers.
 */
package com.dorrorex.gaymusic.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrorex.gaymusic.Host;
import com.dorrorex.gaymusic.R;
import com.dorrorex.gaymusic.Services.RadiophonyService;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.radio.core.config.AppState;
import com.radio.core.model.Station;
import com.radio.core.util.NetworkStatus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Application app;

    @Before
    public void setUp() {
        // Clears the LocalBroadcastManager singleton so that receivers left by an earlier test
        // cannot answer broadcasts here; the log count in the favourites test depends on this.
        Host.device();
        app = RuntimeEnvironment.getApplication();
    }

    private static Station station(String name) {
        Station station = new Station();
        station.setName(name);
        station.setLink("http://localhost:1/" + name + ".mp3");
        return station;
    }

    /**
     * Joins the short class name and the action, for example ".Services.RadiophonyService" plus
     * the play action, so that one assertion checks both.
     */
    private static String nextStarted(Intent intent) {
        return intent.getComponent().getShortClassName() + " " + intent.getAction();
    }

    @Test
    public void favouritesListTheSavedStationsStopPlaybackAndPlayATappedOne() {
        ActivityController<FavouriteActivity> empty = Robolectric.buildActivity(FavouriteActivity.class).setup();
        // No favourites are saved yet, so the empty-list label must be visible.
        assertEquals(View.VISIBLE, empty.get().findViewById(R.id.tv_nofav).getVisibility());
        // one receiver for the sleep timer's end however often it resumes, and none once closed
        empty.pause().resume();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent(HomeActivity.HOME_ACTION));
        empty.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent(HomeActivity.HOME_ACTION));
        // The count is 1 because the first broadcast reaches one receiver and the second reaches
        // none. A duplicate registration on resume, or a receiver kept after destroy, would raise
        // the count.
        assertEquals(1, ShadowLog.getLogsForTag("finish!").size());

        // The favourites are saved in the order One, Two, which puts "Two" in row 1.
        NetworkStatus.getInstance(app).addFavorite(app, station("One"));
        NetworkStatus.getInstance(app).addFavorite(app, station("Two"));
        RadiophonyService.getInstance();
        RadiophonyService.setup(app, station("One"), 1);
        Robolectric.buildService(RadiophonyService.class, new Intent(AppState.playAction)).create().startCommand(0, 1);
        // Playback runs on the player's own threads, so the test waits in real time until the
        // stream on "One" is ready. Opening favourites must then bring the player back to idle.
        Host.await(() -> RadiophonyService.player.getPlaybackState() == SimpleExoPlayer.STATE_READY);

        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        assertEquals(SimpleExoPlayer.STATE_IDLE, RadiophonyService.player.getPlaybackState());
        assertEquals(View.GONE, favourites.findViewById(R.id.tv_nofav).getVisibility());
        RecyclerView list = favourites.findViewById(R.id.recyclerview);
        // The rows are attached to the RecyclerView only after layout passes on the main looper,
        // so the test waits for both before reading them.
        Host.await(() -> list.getChildCount() == 2);
        assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.tv_station_name)).getText().toString());

        // Tapping row 1 makes "Two" current in every shared place: its name, link, index 1, the
        // playing flag and the service's radio info.
        list.getChildAt(1).performClick();
        assertEquals("Two", AppState.stationName);
        assertEquals("http://localhost:1/Two.mp3", AppState.streamUrl);
        assertEquals(1, AppState.stationIndex);
        assertTrue(AppState.isPlaying);
        assertEquals("Two", RadiophonyService.getInstance().getRadioInfo().getName());
        // getNextStartedService returns services in the order they were started, so the radio
        // service must start before the notification service.
        assertEquals(".Services.RadiophonyService " + AppState.playAction, nextStarted(shadowOf(app).getNextStartedService()));
        assertEquals(".Services.Notification_Service " + AppState.playAction, nextStarted(shadowOf(app).getNextStartedService()));
        assertEquals("fav", shadowOf(favourites).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void settingsKeepThePushSwitchAndLinkToTheEqualizerAndSleepTimer() {
        // A fresh settings screen shows push as on. Clicking the switch stores push state 0 in
        // NetworkStatus.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch push = settings.findViewById(R.id.switch_push);
        assertTrue(push.isChecked());
        push.performClick();
        assertEquals(0, NetworkStatus.getInstance(app).getPushState());

        // The second instance reads the stored state rather than a default, so its switch starts
        // unchecked.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.switch_push)).isChecked());
        again.findViewById(R.id.tv_equalizer).performClick();
        assertEquals(EqualizerActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.tv_sleep_timer).performClick();
        assertEquals(SleeperActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.iv_back).performClick();
        assertTrue(again.isFinishing());
    }

    /** A device's equalizer range: its bands go from -15 dB to +15 dB. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {

        /**
         * Answers the level-range query with two shorts, -1500 and 1500 millibels, in native byte
         * order. Every other parameter is left to the default shadow.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The parameter id is the first int of the query buffer, read in the same native order
            // the reply is written in.
            switch (parameter.order(ByteOrder.nativeOrder()).getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                            .putShort(0, (short) -1500).putShort(2, (short) 1500));
                default:
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    @Test
    @Config(shadows = DeviceEqualizer.class)
    public void theEqualizerShowsABarPerBandOfTheSessionAndABarSetsItsBandsLevel() {
        // The session id reaches the fragment as its "audioSessionId" argument, and the test
        // checks it there.
        AppState.audioSessionId = 7;
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ViewGroup bars = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.eqFrame)).getChildAt(0);
        // There is one SeekBar for each band the shadowed equalizer reports, and that count is
        // five here.
        assertEquals(5, bars.getChildCount());
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.eqFrame);
        assertEquals(7, fragment.requireArguments().getInt("audioSessionId"));
        // Reads the fragment's private equalizer so the level the bar applied can be checked.
        Equalizer equalizer = ReflectionHelpers.getField(fragment, "equalizer");

        ((SeekBar) bars.getChildAt(2)).setProgress(2000);
        // Progress is counted from the bottom of the range: 2000 + (-1500) = 500 millibels for
        // band 2.
        assertEquals(500, equalizer.getBandLevel((short) 2));
    }
}
