/*
 * Tests LoadAds and ToastAdListener on a bare Activity. Ad loads complete only when the main
 * looper is drained, and each interstitial show is counted by shown() from Robolectric's log
 * entries under the "InterstitialAd" tag. Together the tests cover the banner's
 * hidden-until-loaded rule, the rule that an interstitial is shown only once it has loaded, and
 * the LoadFullScreenAdd choice between an interstitial and a rating dialog.
 */
package com.vt.speedtest.advertize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadAdsTest {

    /**
     * JUnit makes a new test-class instance for each test, so every test starts with a fresh
     * activity and LoadAds.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LoadAds loadAds = new LoadAds(activity);

    /**
     * Each interstitial show adds one log entry under this tag, so the entry count is the number
     * of shows so far.
     */
    private int shown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void bannerIsHiddenUntilItsAdLoads() {
        AdView adView = new AdView(activity);
        loadAds.LoadBanner(adView);
        assertEquals(View.GONE, adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
    }

    @Test
    public void interstitialIsShownOnlyOnceLoaded() {
        // Neither show call here may display anything: the first comes before any load, the second
        // before the looper lets the load finish.
        loadAds.showLoadedInterstitial();
        loadAds.loadInterstitial();
        loadAds.showLoadedInterstitial();
        assertEquals(0, shown());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
        // Loading alone does not show the ad; only the explicit show after the load counts,
        // raising the total from 0 to 1.
        assertEquals(0, shown());
        loadAds.showLoadedInterstitial();
        assertEquals(1, shown());

        // The error code passed to onAdFailedToLoad is appended to the toast text, here 3.
        new ToastAdListener(activity).onAdFailedToLoad(3);
        assertEquals("Ad failed to load: 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenCallShowsAnInterstitialForRangeOneOnly() {
        // An argument of 2 shows no interstitial, and 1 shows exactly one.
        loadAds.LoadFullScreenAdd(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown());

        loadAds.LoadFullScreenAdd(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown());
    }

    @Test
    public void ratingDialogOpensTheStorePageOrExits() {
        // With 2 a rating dialog opens. Its positive button opens the store page for
        // com.vt.speedtest and leaves the activity running; its negative button finishes the
        // activity.
        loadAds.LoadFullScreenAdd(2);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.vt.speedtest"), store.getData());
        assertFalse(activity.isFinishing());

        loadAds.LoadFullScreenAdd(2);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
