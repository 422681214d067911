/*
 * Tests for the sleep-timer screen: choosing a duration on its wheels, setting and cancelling the
 * timer, and what happens when the timer runs out. setUp starts a fresh process and opens Home
 * first, because Home is what stops playback and ends the app when the timer fires. Time is
 * advanced on the main looper's clock, so countdowns run without real waiting. tearDown cancels
 * the static sleepTimer and clears AppFlags, since these statics outlive each test and would
 * otherwise fire in, or mislead, the next one.
 */
package com.dorrorex.gaymusic.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.dorrorex.gaymusic.Host;
import com.dorrorex.gaymusic.R;
import com.dorrorex.gaymusic.Services.Notification_Service;
import com.dorrorex.gaymusic.Services.RadiophonyService;
import com.dorrorex.gaymusic.Wheel.WheelView;
import com.radio.core.config.AppState;
import com.radio.core.util.AppFlags;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SleeperActivityTest {

    @Before
    public void setUp() {
        Host.device();
        // Set before Home is built, so that Home reads its station list from a local address.
        AppState.stationsUrl = "http://localhost:1/stations.xml";
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Cancelling stops a running timer from ticking, or from ending the app, during a later
        // test.
        if (SleeperActivity.sleepTimer != null) {
            SleeperActivity.sleepTimer.cancel();
        }
        SleeperActivity.sleepTimer = null;
        AppFlags.timerActive = false;
        AppFlags.finishApp = false;
    }

    /** Turns the wheel to the item, ending with a short drag that rests before the finger lifts. */
    private static void turn(SleeperActivity sleeper, int wheelId, int item) {
        WheelView wheel = sleeper.findViewById(wheelId);
        // The touch events run at 0, 50, 350 and 400 ms. The finger moves 20 px, stays there for
        // 300 ms, and then lifts at the same point.
        wheel.setCurrentItem(item);
        int x = wheel.getWidth() / 2;
        int y = wheel.getHeight() / 2;
        long time = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y + 20, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 350, MotionEvent.ACTION_MOVE, x, y + 20, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, x, y + 20, 0));
    }

    private static int seconds(TextView hoursMinutesSeconds) {
        String[] parts = hoursMinutesSeconds.getText().toString().split(":");
        // For example, "00:01:05" gives 0*3600 + 1*60 + 5 = 65. Any text not in the form HH:MM:SS
        // throws.
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    private static void pass(Duration time) {
        // Moves the paused main looper's clock forward and runs every task that falls due, so
        // timer ticks happen at once.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void setWithNoDurationIsRefused() {
        SleeperActivity sleeper = Robolectric.buildActivity(SleeperActivity.class).setup().get();
        // No wheel has been turned, so the duration is zero and the set is refused. No timer
        // starts and the screen stays open.
        sleeper.findViewById(R.id.btnSetCancel).performClick();
        assertEquals("Please select duration", ShadowToast.getTextOfLatestToast());
        assertFalse(AppFlags.timerActive);
        assertFalse(sleeper.isFinishing());
    }

    @Test
    public void setStartsTheTimerWhoseTimeLeftShowsUntilItIsCancelled() {
        SleeperActivity sleeper = Robolectric.buildActivity(SleeperActivity.class).setup().get();
        // Wheel p2 set to 1 and wheel p3 set to 5 show as 00:01:05, so here p2 gives minutes and
        // p3 gives seconds.
        turn(sleeper, R.id.p2, 1);
        turn(sleeper, R.id.p3, 5);
        sleeper.findViewById(R.id.btnSetCancel).performClick();
        assertEquals("Timer has been Set", ShadowToast.getTextOfLatestToast());
        // Runs the posted display update before the time text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01:05", ((TextView) sleeper.findViewById(R.id.tvSleeperTime)).getText().toString());
        assertTrue(sleeper.isFinishing());
        assertTrue(AppFlags.timerActive);

        // A screen opened while the timer runs offers Cancel and counts down, so ten seconds of
        // looper time must take exactly 10 from the shown seconds.
        SleeperActivity open = Robolectric.buildActivity(SleeperActivity.class).setup().get();
        Button button = open.findViewById(R.id.btnSetCancel);
        TextView timeLeft = open.findViewById(R.id.tvSleeperTime);
        assertEquals("Cancel", button.getText().toString());
        int shown = seconds(timeLeft);
        pass(Duration.ofSeconds(10));
        assertEquals(shown - 10, seconds(timeLeft));

        // After Cancel, a further minute passes with finishApp still false, which shows the
        // cancelled timer no longer fires.
        button.performClick();
        assertEquals("00:00:00", timeLeft.getText().toString());
        assertEquals("Set", button.getText().toString());
        pass(Duration.ofSeconds(60));
        assertFalse(AppFlags.finishApp);
    }

    @Test
    public void whenTheTimerEndsHomeStopsPlaybackAndEndsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SleeperActivity> sleeper = Robolectric.buildActivity(SleeperActivity.class).setup();
        // Item 2 on the seconds wheel sets a two-second timer.
        turn(sleeper.get(), R.id.p3, 2);
        sleeper.get().findViewById(R.id.btnSetCancel).performClick();
        // The sleeper screen is destroyed before the timer ends, so only Home is left to act when
        // it does.
        sleeper.pause().stop().destroy();

        // Three seconds take the clock past the two-second timer. The app then calls System.exit,
        // which expectExit traps instead of ending the JVM.
        Host.expectExit(() -> pass(Duration.ofSeconds(3)));
        assertTrue(AppFlags.finishApp);
        assertEquals(RadiophonyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Notification_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
