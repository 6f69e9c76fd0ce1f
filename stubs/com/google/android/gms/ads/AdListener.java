/*
 * Stand-in for Google Mobile Ads' AdListener: the events that the app overrides, each doing
 * nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
