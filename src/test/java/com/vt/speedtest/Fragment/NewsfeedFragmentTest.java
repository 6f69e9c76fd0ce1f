/*
 * Tests the news screen of MainActivity against a local PageFeedServer under Robolectric. Each
 * test starts a server, opens the feed with openFeed, then polls with FeedHost.waitFor for an
 * adapter count, a view's visibility or a toast before asserting, because the page is fetched
 * outside the main looper. The feed's base address comes from the "graph.base.url" system
 * property, which the empty-page and failed-refresh tests rewrite to point at their own server or
 * path. The server field links each test to stopServer, which runs after every test.
 */
package com.vt.speedtest.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vt.speedtest.FeedHost;
import com.vt.speedtest.MainActivity;
import com.vt.speedtest.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import graphapi.PageFeedServer;

@RunWith(RobolectricTestRunner.class)
public class NewsfeedFragmentTest {

    /**
     * Assigned by each test before the activity opens, and stopped in stopServer once the test
     * ends.
     */
    private PageFeedServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * setup() runs create, start, resume and visible in order; the News button is then clicked and
     * the main looper drained, so the fragment is attached and its first request issued before the
     * caller looks up feed views.
     */
    private MainActivity openFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsThePageWithAdRowsAndAppendsTheNextPageAtTheEnd() throws Exception {
        server = FeedHost.startFeed();
        MainActivity activity = openFeed();
        final RecyclerView feed = activity.findViewById(R.id.recyclerview_newsfeed);
        // The first page arrives asynchronously, so the assertions below only hold once the
        // adapter has all 7 rows: page posts plus the extra rows the adapter inserts.
        FeedHost.waitFor(() -> feed.getAdapter().getItemCount() == 7);
        assertEquals(7, feed.getAdapter().getItemCount());
        // Position 5 carries view type -13, the same type checked again at position 10 once the
        // second page has been appended.
        assertEquals(-13, feed.getAdapter().getItemViewType(5));
        String screen = FeedHost.screenText(feed);
        // (?s) lets the trailing .* span newlines, so only the first three lines are fixed: the
        // page name, a relative time ending in " ago", and the first post's message.
        assertTrue(screen, screen.matches("(?s)Speed Test News\n[^\n]+ ago\nWelcome to the Speed Test News page!\n.*"));
        // The empty-state loader must be hidden once rows are present.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_progress_loader).getVisibility());

        // Scrolling 10000 pixels goes well past the last row, which triggers the next-page
        // request; the count then grows from 7 to 14.
        feed.scrollBy(0, 10000);
        FeedHost.waitFor(() -> feed.getAdapter().getItemCount() == 14);
        assertEquals(14, feed.getAdapter().getItemCount());
        assertEquals(-13, feed.getAdapter().getItemViewType(10));

        // The last page has no next link, so a further scroll asks for nothing.
        feed.scrollBy(0, 10000);
        // No next link was left, so the bottom loader is never shown.
        assertEquals(View.GONE, activity.findViewById(R.id.nextPostLoader).getVisibility());
    }

    @Test
    public void emptyPageShowsTheEmptyMessage() throws Exception {
        // The feed directory holds a copied picture.png beside a page_feed.json whose posts array
        // is empty, so the page loads successfully but has nothing to list.
        File dir = Files.createTempDirectory("feed").toFile();
        Files.copy(new File("stubs/graphapi/picture.png").toPath(), new File(dir, "picture.png").toPath());
        Files.write(new File(dir, "page_feed.json").toPath(),
                "{\"id\":\"YOUR_PAGE_ID\",\"name\":\"Empty\",\"posts\":[]}".getBytes());
        server = new PageFeedServer(0, new File(dir, "page_feed.json"));
        // Set before openFeed, so the fragment's first request goes to this server rather than to
        // the one FeedHost.startFeed would use.
        System.setProperty("graph.base.url", server.getBaseUrl());
        MainActivity activity = openFeed();
        final View empty = activity.findViewById(R.id.tv_empty_message);
        // The empty message only appears after the reply is handled, hence the wait.
        FeedHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void failedRefreshShowsSomethingWentWrongAndLeavesOutTheNextPage() throws Exception {
        server = FeedHost.startFeed();
        MainActivity activity = openFeed();
        // A hidden progress bar means the first page has finished loading, so the refresh below
        // does not overlap it.
        FeedHost.waitFor(() -> activity.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // another page's address: the stand-in answers 404
        System.setProperty("graph.base.url", server.getBaseUrl() + "other/");
        // setRefreshing(true) only shows the spinner and does not notify the listener, so the
        // private mListener field is read by reflection and onRefresh is called directly, as a
        // user's pull would do.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The failure path turns refreshing off; the toast is checked only after that has
        // happened.
        FeedHost.waitFor(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // The next link outlives the dropped feed; its page is left out.
        RecyclerView feed = activity.findViewById(R.id.recyclerview_newsfeed);
        // The scroll starts a next-page request at once, so the loader is visible immediately;
        // that request also goes to the rewritten base address, and once it fails the count stays
        // at 7.
        feed.scrollBy(0, 10000);
        View loader = activity.findViewById(R.id.nextPostLoader);
        assertEquals(View.VISIBLE, loader.getVisibility());
        FeedHost.waitFor(() -> loader.getVisibility() == View.GONE);
        assertEquals(7, feed.getAdapter().getItemCount());
    }

    @Test
    public void failureWhileOfflineShowsTheConnectionMessage() throws Exception {
        // Starting and then stopping the server leaves no feed reachable, and a null active
        // network makes the device look offline.
        server = FeedHost.startFeed();
        server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = openFeed();
        // The not-found layout is checked straight after openFeed with no wait, so it must be
        // shown synchronously; the toast comes later and is polled for.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_not_found).getVisibility());
        final String message = activity.getString(R.string.check_internet);
        FeedHost.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
