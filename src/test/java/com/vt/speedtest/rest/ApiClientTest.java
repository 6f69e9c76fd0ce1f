/*
 * Checks the REST layer against a local PageFeedServer. ApiController is only constructed, while
 * ApiClient's Retrofit instance is pointed at the server through the "api.base.url" property. The
 * test then reads the first page and follows its paging next link to the second page, which has no
 * further next link.
 */
package com.vt.speedtest.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vt.speedtest.FeedHost;
import com.vt.speedtest.objects.PageNewsfeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import graphapi.PageFeedServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void bothClientsBuildAndThePageRequestReadsTheReply() throws Exception {
        // Construction alone must not throw; nothing else is asked of ApiController.
        new ApiController();
        PageFeedServer server = FeedHost.startFeed();
        // Set before getClient, so the client it builds uses the server's address.
        System.setProperty("api.base.url", server.getBaseUrl());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        // The page path and query are passed as one relative string, which is resolved against the
        // base URL.
        PageNewsfeed page = api.getPageNews("YOUR_PAGE_ID/?fields=posts,name,picture&access_token=t").execute().body();
        assertEquals("Speed Test News", page.getName());
        assertEquals(server.getBaseUrl() + "images/page.png", page.getPicture().getData().getUrl());
        PageNewsfeed.Data post = page.getPosts().getData().get(1);
        // The like count is exposed as a String, so it is compared with "48" and not with a
        // number.
        assertEquals("48", post.getLikes().getSummary().getTotalCount());
        assertEquals("photo", post.getAttachments().getAttachedData().get(0).getType());
        assertEquals("https://www.example.com/photos/2/target", post.getAttachments().getAttachedData().get(0).getTarget().url);

        // The next link is passed back unchanged. The reply is read through getData and
        // getNextPaging, and its null next marks the last page.
        PageNewsfeed next = api.getPageNews(page.getPosts().getPaging().getNext()).execute().body();
        assertEquals("Tip: check your monthly totals before the month ends.", next.getData().get(0).getMessage());
        assertNull(next.getNextPaging().getNext());
        server.stop();
        System.clearProperty("api.base.url");
    }
}
