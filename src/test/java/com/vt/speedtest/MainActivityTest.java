/*
 * Walks MainActivity through its lifecycle one step at a time, so the banner can be seen hidden
 * after create and shown once the activity is visible. The test then switches between the two
 * screens in fragment_container with the bottom buttons, checks that the counter service was
 * started, and confirms that back opens a dialog instead of finishing the activity.
 */
package com.vt.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.vt.speedtest.Fragment.DailyDataFragment1;
import com.vt.speedtest.Fragment.NewsfeedFragment;
import com.vt.speedtest.service.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import graphapi.PageFeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnDataUsageSwitchesScreensShowsTheBannerAndStartsTheCounter() throws Exception {
        PageFeedServer server = FeedHost.startFeed();
        // Cleared so the activity sees the counter as not running; the started-service assertion
        // below depends on it.
        DataService.service_status = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // The banner stays hidden until its ad has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // Completes the rest of the lifecycle that setup() would otherwise do in a single call,
        // then drains the looper so the ad load and the first fragment transaction finish.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment(activity) instanceof DailyDataFragment1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // getNextStartedService returns the intent the activity sent to start a service; its
        // component must name DataService.
        assertEquals(DataService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.btn_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity) instanceof NewsfeedFragment);

        activity.findViewById(R.id.btn_data_usage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity) instanceof DailyDataFragment1);

        // Back asks for a rating instead of leaving at once.
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Paused before the server is stopped, so the activity is no longer resumed when the feed
        // goes away.
        controller.pause();
        server.stop();
    }

    /**
     * Returns whatever fragment currently sits in the container; the tests compare its class to
     * tell which screen is showing.
     */
    private static Object fragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
