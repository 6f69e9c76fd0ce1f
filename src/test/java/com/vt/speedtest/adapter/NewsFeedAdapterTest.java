/*
 * Tests NewsFeedAdapter in two ways. postActionsFromTheFeed runs the real feed from a local server
 * inside MainActivity, clicks each action on a row and reads back the started intent, the
 * clipboard, a toast or a saved file. rowsFollowTheirPosts skips the network: show parses inline
 * post JSON with Gson into a PageNewsfeed, binds it to a fresh adapter on a bare Activity, and the
 * test checks each row's visibility and text, the video WebView's error handling, and how rows
 * behave once the connection drops.
 */
package com.vt.speedtest.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vt.speedtest.FeedHost;
import com.vt.speedtest.MainActivity;
import com.vt.speedtest.R;
import com.vt.speedtest.activity.DetailedWebViewActivity;
import com.vt.speedtest.activity.FullScreenImageActivity;
import com.vt.speedtest.objects.PageNewsfeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ocpsoft.prettytime.PrettyTime;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import graphapi.PageFeedServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers first
     * wait until enough children exist or drain the looper.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Each call removes one intent from the started-activity queue, so every click is matched with
     * its own call, and null means nothing was started.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void postActionsFromTheFeed() throws Exception {
        PageFeedServer server = FeedHost.startFeed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView feed = activity.findViewById(R.id.recyclerview_newsfeed);
        // More than three attached children guarantees view holders for positions 0 to 3, which
        // are all used below.
        FeedHost.waitFor(() -> feed.getChildCount() > 3);

        row(feed, 0, R.id.ll_facebook_view).performClick();
        assertEquals("https://www.facebook.com/YOUR_PAGE_ID", nextActivity().getDataString());

        row(feed, 1, R.id.iv_share_icon).performClick();
        // The share click starts a chooser; the actual share intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.example.com/photos/2/target", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Our new data usage chart in action.", share.getStringExtra(Intent.EXTRA_SUBJECT));

        row(feed, 0, R.id.iv_copy_icon).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Welcome to the Speed Test News page!", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        row(feed, 1, R.id.ivUserPostImage).performClick();
        Intent photo = nextActivity();
        assertEquals(FullScreenImageActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "images/chart.png", photo.getStringExtra("photo_url"));
        // Launching the full-screen activity with the same intent checks that it accepts the
        // extras the adapter put in.
        Robolectric.buildActivity(FullScreenImageActivity.class, photo).setup();

        row(feed, 2, R.id.ivUserPostImage).performClick();
        Intent link = nextActivity();
        assertEquals("https://www.example.com/articles/save-data", link.getStringExtra("web_url"));
        Activity page = Robolectric.buildActivity(DetailedWebViewActivity.class, link).setup().get();
        assertEquals("https://www.example.com/articles/save-data",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        row(feed, 3, R.id.fullscreen).performClick();
        Intent video = nextActivity();
        assertEquals("https://video.example/speed-test.mp4", video.getStringExtra("web_url"));
        assertTrue(video.getBooleanExtra("is_video_url", false));

        // Saving asks for the storage permission first; once granted the picture lands in VT.
        row(feed, 1, R.id.iv_download_icon).performClick();
        // The request must include the write-storage permission at index 1 of the requested array;
        // the first click only asks for it and saves nothing.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the second click saves the picture; this happens in the
        // background, so the test waits until VT holds exactly one file.
        row(feed, 1, R.id.iv_download_icon).performClick();
        final File vt = new File(Environment.getExternalStorageDirectory(), "VT");
        FeedHost.waitFor(() -> vt.list() != null && vt.list().length == 1);
        assertTrue(vt.list()[0].endsWith(".png"));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    /**
     * Wraps the given post objects into a whole page reply with a posts.data array, binds it
     * through UpdateAdapter with null as the third argument, and drains the looper so the rows are
     * bound before the caller reads them.
     */
    private RecyclerView show(Activity activity, String posts) {
        PageNewsfeed feed = new Gson().fromJson("{\"id\":\"1\",\"name\":\"Page\",\"picture\":{\"data\":"
                + "{\"url\":\"http://127.0.0.1:9/p.png\"}},\"posts\":{\"data\":[" + posts + "]}}", PageNewsfeed.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NewsFeedAdapter adapter = new NewsFeedAdapter(activity);
        adapter.UpdateAdapter(feed, feed.getPosts().getData(), null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void rowsFollowTheirPosts() {
        FeedHost.setupPicasso();
        // The post time is fixed at 12:30:00 UTC and moved back one day unless that is at least a
        // minute in the past. For example, at 09:00 the value 12:30 today is after 08:59, so
        // yesterday 12:30 is used. created_time therefore never lies in the future.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        ZonedDateTime noon = now.withHour(12).withMinute(30).withSecond(0).withNano(0);
        if (noon.isAfter(now.minusMinutes(1))) {
            noon = noon.minusDays(1);
        }
        // The Z pattern writes the offset as +0000, the form the feed JSON uses.
        String time = "\"created_time\":\"" + noon.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")) + "\",";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = show(activity,
                "{\"message\":\"a\"," + time + "\"likes\":{\"summary\":{\"total_count\":0}},\"comments\":{\"summary\":{\"total_count\":5}},"
                        + "\"full_picture\":\"http://127.0.0.1:9/a.png\",\"attachments\":{\"data\":[{\"type\":\"share\",\"url\":\"https://x/a\"}]}},"
                        + "{\"message\":\"b\"," + time + "\"likes\":{\"summary\":{\"total_count\":2}},\"comments\":{\"summary\":{\"total_count\":0}},"
                        + "\"attachments\":{\"data\":[{\"type\":\"share\",\"title\":\"T\",\"url\":\"https://x/b\"}]}},"
                        + "{\"message\":\"c\"," + time + "\"source\":\"https://x/c.mp4\",\"full_picture\":\"http://127.0.0.1:9/c.png\"}");

        // The expected text is produced by the same PrettyTime call in the default locale, so the
        // test does not depend on wording or on how long ago the time is.
        assertEquals(new PrettyTime(Locale.getDefault()).format(Date.from(noon.toInstant())),
                ((TextView) row(list, 0, R.id.tvPostedDate)).getText().toString());
        // Row 0 has zero likes and no attachment title or description, so those views are hidden
        // while the comment count of 5 is shown; row 1 has zero comments and a title "T", so the
        // reverse holds.
        assertEquals(View.GONE, row(list, 0, R.id.tvLikeCount).getVisibility());
        assertEquals("5", ((TextView) row(list, 0, R.id.tvCommentDetails)).getText().toString());
        assertEquals(View.GONE, row(list, 0, R.id.tvAttachTitle).getVisibility());
        assertEquals(View.GONE, row(list, 0, R.id.tvAttachDes).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.tvCommentIcon).getVisibility());
        assertEquals("T", ((TextView) row(list, 1, R.id.tvAttachTitle)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1, R.id.tvAttachTitle).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.tvAttachDes).getVisibility());
        // The source field makes row 2 a video row with view type -12, and its WebView is shown
        // while online.
        assertEquals(-12, list.getAdapter().getItemViewType(2));
        assertEquals(View.VISIBLE, row(list, 2, R.id.video_webView).getVisibility());
        // A video page that keeps failing is requested again only once.
        WebView web = (WebView) row(list, 2, R.id.video_webView);
        // A proxy answers false to every method, for example isForMainFrame, so the client gets a
        // request without a real WebView behind it.
        WebResourceRequest resource = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> false);
        // The first error may reload the video page; the test then loads about:blank itself, so if
        // the second error reloaded again, the last loaded URL would no longer be about:blank.
        web.getWebViewClient().onReceivedError(web, resource, null);
        web.loadUrl("about:blank");
        web.getWebViewClient().onReceivedError(web, resource, null);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

        // Offline: the video row shows its preview, and a link only the connection message.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Rebinding after the network drops makes every row re-read the connection state.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row(list, 2, R.id.video_webView).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2, R.id.tv_play_icon).getVisibility());
        // Row 0's picture belongs to a share link, so while offline the click starts no activity
        // and only shows the connection message.
        row(list, 0, R.id.ivUserPostImage).performClick();
        assertNull(nextActivity());
        assertEquals(app.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
    }
}
