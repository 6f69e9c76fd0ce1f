/*
 * A foreground service that counts the device's wifi and mobile traffic. It takes a baseline of
 * the TrafficStats counters on creation and, once a second, adds the change since the last reading
 * to the "todaydata" preferences. When the stored date differs from the current one, the stored
 * day is written into "monthdata" as JSON with string values, and counting restarts from zero. The
 * ongoing notification is built from the stored counts and is refreshed on every tick only while
 * notification_status is set.
 */
package com.vt.speedtest.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Counts the device's wifi and mobile bytes once a second into the "todaydata" preferences, and
 * moves each finished day into "monthdata" under its date, as DailyDataFragment1 reads them.
 */
public class DataService extends Service {

    /**
     * The same id names the channel and is passed to every notification builder, so both must
     * match.
     */
    private static final String CHANNEL_ID = "data_counter";
    /**
     * notify() with the id given to startForeground() replaces the foreground notification instead
     * of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * True while the service runs, so DataReceiver starts it only once.
     */
    public static boolean service_status = false;

    /**
     * While raised, the notification's text is refreshed with today's usage on every count.
     */
    public static boolean notification_status = false;

    /**
     * The same pattern as DailyDataFragment1's, since its output is the "monthdata" key.
     */
    private final SimpleDateFormat SDF = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * At most two decimals with no trailing zeros, so 3.5 MB prints as "3.5" and 2 MB as "2".
     */
    private final DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Created on the service's main thread, so each count runs on the main looper.
     */
    private final Handler mHandler = new Handler();
    /**
     * Counter values from the previous tick; the growth of each tick is measured from them.
     */
    private long mLastMobile, mLastTotal;

    /**
     * Reschedules itself after every count, so the single post in onCreate keeps it running until
     * onDestroy removes it.
     */
    private final Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            countData();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the first tick, so a broadcast arriving while the service runs does not start
        // it again.
        service_status = true;
        // Android O and later reject notifications without a channel, so the channel is created
        // before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Data usage",
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // The first notification shows whatever today's preferences hold from earlier runs.
        startForeground(NOTIFICATION_ID, buildNotification());
        // The baseline is the current counter value, so traffic from before the service started is
        // never added.
        mLastMobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
        mLastTotal = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        mHandler.postDelayed(mCounter, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; creation then takes a fresh
        // baseline.
        return START_STICKY;
    }

    /**
     * Adds the growth since the previous reading to today's counters. Wifi is the total less
     * mobile. On a new date the stored day moves into "monthdata" and today starts from zero.
     */
    private void countData() {
        // Both counters are cumulative since boot. For example, if total grows by 300 bytes and
        // mobile by 100 in one second, mobile gets 100 and wifi gets 300 − 100 = 200.
        long mobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
        long total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        long mobileGrowth = mobile - mLastMobile;
        long wifiGrowth = (total - mobile) - (mLastTotal - mLastMobile);
        mLastMobile = mobile;
        mLastTotal = total;

        String today = SDF.format(Calendar.getInstance().getTime());
        SharedPreferences todayPreferences = getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        long wifi = todayPreferences.getLong("WIFI_DATA", 0);
        long mobileData = todayPreferences.getLong("MOBILE_DATA", 0);
        // Defaults to today, so the very first tick does not archive an empty day.
        String day = todayPreferences.getString("DATE", today);
        // Rollover: the previous date's totals are archived under that date, and this tick's
        // growth counts toward the new day.
        if (!day.equals(today)) {
            try {
                JSONObject dayJson = new JSONObject();
                // Stored as strings, the form the history reader parses.
                dayJson.put("WIFI_DATA", String.valueOf(wifi));
                dayJson.put("MOBILE_DATA", String.valueOf(mobileData));
                getSharedPreferences("monthdata", Context.MODE_PRIVATE).edit()
                        .putString(day, dayJson.toString()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Zeroing here means the put below starts the new day from this tick's growth alone.
            wifi = 0;
            mobileData = 0;
        }
        // DATE is rewritten on every tick, so after a rollover it holds the new date.
        todayPreferences.edit()
                .putString("DATE", today)
                .putLong("WIFI_DATA", wifi + wifiGrowth)
                .putLong("MOBILE_DATA", mobileData + mobileGrowth)
                .apply();

        // Only the text changes; the notification keeps the same id and channel.
        if (notification_status) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
        }
    }

    private Notification buildNotification() {
        SharedPreferences todayPreferences = getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        // Bytes to megabytes: 5,242,880 bytes gives 5.0, shown as "5".
        double wifi = todayPreferences.getLong("WIFI_DATA", 0) / (1024.0 * 1024);
        double mobile = todayPreferences.getLong("MOBILE_DATA", 0) / (1024.0 * 1024);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("Today's data usage")
                .setContentText("Wifi " + df.format(wifi) + " MB, Mobile " + df.format(mobile) + " MB")
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-posting loop; without this the runnable would keep rescheduling after
        // destruction.
        mHandler.removeCallbacks(mCounter);
        service_status = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
