/*
 * Reports each banner or interstitial load result as a toast through Utils, for whichever ad view
 * it is attached to.
 */
package com.vt.speedtest.advertize;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.vt.speedtest.utils.Utils;

/**
 * An AdListener that shows a toast for each ad event.
 */
public class ToastAdListener extends AdListener {

    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {
        Utils.initToast(mContext, "Ad loaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The numeric error code from the ad SDK is shown as is.
        Utils.initToast(mContext, "Ad failed to load: " + errorCode);
    }
}
