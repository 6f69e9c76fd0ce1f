package com.vt.speedtest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import graphapi.PageFeedServer;

/**
 * The host's part for tests and the launcher: the page-feed stand-in with ApiClient pointed at
 * it, Picasso's provider (Robolectric creates no providers), the main looper, and the screen's
 * text.
 */
public class FeedHost {

    public static PageFeedServer startFeed() throws IOException {
        PageFeedServer server = new PageFeedServer(0, new File("stubs/graphapi/page_feed.json"));
        System.setProperty("graph.base.url", server.getBaseUrl());
        setupPicasso();
        return server;
    }

    public static void setupPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.vt.speedtest.com.squareup.picasso");
    }

    /**
     * Runs the main looper until done, or about ten seconds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The text of every shown TextView, one a line, in layout order.
     */
    public static String screenText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : text + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
