/*
 * Wraps Google Mobile Ads calls for one Activity. Interstitials are built from the
 * admob_interitial_id string resource and kept in a single field, so showLoadedInterstitial can
 * show one only after loadInterstitial or loadAndShowInterstitial has created it. Banners are
 * supplied by the caller and stay hidden until an ad arrives. LoadFullScreenAdd opens the rating
 * dialog on every call.
 */
package com.vt.speedtest.advertize;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vt.speedtest.R;
import com.vt.speedtest.RateDialog;

import java.util.Random;

public class LoadAds {

    private final static String TAG = "LoadsAds";
    private Activity context;
    /**
     * Replaced by every load call, so showLoadedInterstitial only ever checks the most recently
     * requested ad.
     */
    private InterstitialAd interstitialAds;
    private boolean isAppInPurchased = false;

    public LoadAds(Activity context) {
        this.context = context;
    }
  /**
   * Loads without showing, so a later showLoadedInterstitial call can display it; the overrides
   * just defer to ToastAdListener.
   */
  public void loadInterstitial() {
        interstitialAds = new InterstitialAd(context);
        interstitialAds.setAdUnitId(context.getResources().getString(R.string.admob_interitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(context) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }


    /**
     * Shows the ad as soon as loading finishes, and checks isLoaded again inside the callback
     * before calling show.
     */
    public void loadAndShowInterstitial() {
        interstitialAds = new InterstitialAd(context);
        interstitialAds.setAdUnitId(context.getResources().getString(R.string.admob_interitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(context) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void showLoadedInterstitial() {
        // Null until a load method has run; if the ad is still loading or failed, nothing is
        // shown.
        if (interstitialAds != null && interstitialAds.isLoaded()) {
            interstitialAds.show();
        }
    }


    /**
     * range must be positive, or nextInt throws IllegalArgumentException.
     */
    public void LoadFullScreenAdd(int range) {
        Random random = new Random();
        int nexttime_random = random.nextInt(range);

        Log.d("Advert random", "Ads num :- " + nexttime_random);
        new RateDialog(context).displayRatingDialogue();
        // The random draw is only logged, and the switch tests range itself. With range 1 the draw
        // is always 0, and the call shows the rating dialog, then loads and shows an interstitial.
        // With range 5 only the dialog appears.
        switch (range) {
            case 1:
                loadAndShowInterstitial();
                break;
            default:
                break;
        }

    }

    public void LoadBanner(final AdView mAdView) {

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Hidden until an ad has actually been loaded
        mAdView.setVisibility(View.GONE);

        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is revealed only on success, so a failed load leaves it GONE.
                mAdView.setVisibility(View.VISIBLE);
            }

        });

    }
}
