/*
 * Tests the data counter. DataService keeps today's mobile and wifi byte totals in the "todaydata"
 * preferences, updating them on each one-second tick from TrafficStats growth, and moves a
 * finished day into "monthdata" as a JSON string under its date. With notification_status set, it
 * posts today's usage as notification 1. DataReceiver starts the service on boot only when the
 * static service_status flag is false.
 */
package com.vt.speedtest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    @Test
    public void countsTheGrowthIntoTodayAndMovesAFinishedDayIntoTheHistory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences today = context.getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        // These readings are the baseline taken at create; later growth is measured from them.
        ShadowTrafficStats.setMobileRxBytes(1000);
        ShadowTrafficStats.setMobileTxBytes(0);
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(0);
        ServiceController<DataService> controller = Robolectric.buildService(DataService.class).create();
        assertTrue(DataService.service_status);
        assertTrue(shadowOf(controller.get()).isLastForegroundNotificationAttached());

        // Worked numbers: mobile grows by (1300-1000)+(200-0)=500, total by
        // (6000-5000)+(700-0)=1700, so wifi is 1700-500=1200.
        ShadowTrafficStats.setMobileRxBytes(1300);
        ShadowTrafficStats.setMobileTxBytes(200);
        ShadowTrafficStats.setTotalRxBytes(6000);
        ShadowTrafficStats.setTotalTxBytes(700);
        // Advancing the looper by one second runs one counting tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(500, today.getLong("MOBILE_DATA", -1));
        assertEquals(1200, today.getLong("WIFI_DATA", -1));

        // The counters were last written yesterday: that day moves into "monthdata".
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
        // Backdating DATE in the same "MMM dd, yyyy" format makes the next tick see a finished
        // day.
        today.edit().putString("DATE", yesterday).commit();
        // Only total transmit grows, by 100, so the new day starts at wifi 100 and mobile 0, while
        // yesterday's 1200 and 500 are stored as strings.
        ShadowTrafficStats.setTotalTxBytes(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSONObject day = new JSONObject(context.getSharedPreferences("monthdata", Context.MODE_PRIVATE)
                .getString(yesterday, null));
        assertEquals("1200", day.getString("WIFI_DATA"));
        assertEquals("500", day.getString("MOBILE_DATA"));
        assertEquals(100, today.getLong("WIFI_DATA", -1));
        assertEquals(0, today.getLong("MOBILE_DATA", -1));

        // Raised by the history screen: the notification shows today's usage.
        DataService.notification_status = true;
        // Adding 2 MiB makes today's wifi 100+2097152 bytes, which the notification shows in whole
        // megabytes as "2 MB"; mobile stays at 0 MB.
        ShadowTrafficStats.setTotalTxBytes(800 + 2 * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DataService.notification_status = false;
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Wifi 2 MB, Mobile 0 MB", shadowOf(notifications).getNotification(1)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Destroying the service clears service_status.
        controller.destroy();
        assertFalse(DataService.service_status);
    }

    @Test
    public void bootStartsTheCounterOnlyWhenItIsNotRunning() {
        Context context = RuntimeEnvironment.getApplication();
        // With the flag true, the boot broadcast starts nothing; with it false, DataService is
        // started.
        DataService.service_status = true;
        new DataReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        DataService.service_status = false;
        new DataReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(DataService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }
}
