package com.vt.speedtest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.vt.speedtest.Fragment.DailyDataFragment1;
import com.vt.speedtest.Fragment.NewsfeedFragment;
import com.vt.speedtest.advertize.LoadAds;
import com.vt.speedtest.service.DataReceiver;

/**
 * The launcher: the data-usage screen first, a button for each screen, and the banner ad. The
 * data counter is started through DataReceiver, which starts it only when it is not running.
 */
public class MainActivity extends FragmentActivity {

    private LoadAds mLoadAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_data_usage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new DailyDataFragment1());
            }
        });
        findViewById(R.id.btn_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new NewsfeedFragment());
            }
        });
        if (savedInstanceState == null) {
            showFragment(new DailyDataFragment1());
        }

        AdView adView = findViewById(R.id.adView);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner_id_category));
        mLoadAds = new LoadAds(this);
        mLoadAds.LoadBanner(adView);

        sendBroadcast(new Intent(this, DataReceiver.class));
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    /**
     * Back shows the rating dialog, whose Exit button finishes the activity, and an interstitial.
     */
    @Override
    public void onBackPressed() {
        mLoadAds.LoadFullScreenAdd(1);
    }
}
