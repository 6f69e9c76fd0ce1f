package com.vt.speedtest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vt.speedtest.service.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

import graphapi.PageFeedServer;

/**
 * Starts the app as a user would, under Robolectric as its host (README: the start command):
 * the page-feed stand-in, MainActivity, the counter it starts, then the News screen. Its name
 * keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        PageFeedServer server = FeedHost.startFeed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started != null) {
            Robolectric.buildService(DataService.class, started).create().startCommand(0, 1);
        }
        // the device's traffic: 1 MB mobile and 2 MB wifi a second
        for (int i = 1; i <= 3; i++) {
            ShadowTrafficStats.setMobileRxBytes(i * 1024 * 1024);
            ShadowTrafficStats.setTotalRxBytes(i * 3 * 1024 * 1024);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(1000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("=== Data usage ===\n" + FeedHost.screenText(screen));

        activity.findViewById(R.id.btn_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView feed = activity.findViewById(R.id.recyclerview_newsfeed);
        FeedHost.waitFor(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("=== News ===\n" + FeedHost.screenText(screen));
        server.stop();
    }
}
