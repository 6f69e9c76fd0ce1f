/*
 * Robolectric tests of the data-usage screen that MainActivity opens first. Each test writes
 * today's counts to "todaydata" and past days to "monthdata" in the same JSON form DataService
 * stores. It then launches the activity, runs the main looper and reads the resulting list rows,
 * summary texts and chart. Dates come from daysAgo with the pattern the service uses for its keys,
 * so each stored day matches the day the screen computes. Later tests change the preferences while
 * the screen runs and wait for its periodic refresh to pick the change up.
 */
package com.vt.speedtest.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.vt.speedtest.FeedHost;
import com.vt.speedtest.MainActivity;
import com.vt.speedtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyDataFragment1Test {

    /**
     * One mebibyte, the unit the screen divides by; 1024 of these show as 1 GB.
     */
    private static final long MB = 1024 * 1024;

    /**
     * Builds a "monthdata" key: the date the given number of days back, in the default locale.
     */
    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
    }

    /**
     * A day entry with byte counts as strings. For example, day(MB, 0) gives WIFI_DATA "1048576"
     * and MOBILE_DATA "0".
     */
    static String day(long wifi, long mobile) {
        return "{\"WIFI_DATA\":\"" + wifi + "\",\"MOBILE_DATA\":\"" + mobile + "\"}";
    }

    @Test
    public void showsTodayTheStoredDaysAndTheirTotals() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() rather than apply() so the values are on disk before the activity reads them.
        context.getSharedPreferences("todaydata", Context.MODE_PRIVATE).edit()
                .putLong("WIFI_DATA", 5 * MB).putLong("MOBILE_DATA", 2 * MB).commit();
        // Keys 38, 39, 999 and 1000 days back probe both edges of the range the screen deletes.
        context.getSharedPreferences("monthdata", Context.MODE_PRIVATE).edit()
                .putString(daysAgo(1), day(10 * MB, MB))
                .putString(daysAgo(3), day(1521 * MB, 0))
                .putString(daysAgo(38), day(MB, MB)).putString(daysAgo(39), day(MB, MB))
                .putString(daysAgo(999), day(MB, MB)).putString(daysAgo(1000), day(MB, MB)).commit();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the work the fragment posted during setup run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        MainActivity activity = controller.get();

        RecyclerView list = activity.findViewById(R.id.cardList);
        // Only today and the days 1 and 3 back are listed; none of the old probe keys appear as
        // rows.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Today 5 MB 2 MB 7 MB", row(list, 0));
        assertEquals(daysAgo(1) + " 10 MB 1 MB 11 MB", row(list, 1));
        // 1521 MB / 1024 = 1.485, which the two-decimal format shows as 1.49 GB.
        assertEquals(daysAgo(3) + " 1.49 GB 0 MB 1.49 GB", row(list, 2));
        // Wifi sums to 5 + 10 + 1521 = 1536 MB, exactly 1.5 GB; the total of 1539 MB is 1.503 GB,
        // which also shows as 1.5 GB.
        assertEquals("1.5 GB", ((TextView) activity.findViewById(R.id.id_wifi)).getText().toString());
        assertEquals("3 MB", ((TextView) activity.findViewById(R.id.id_mobile)).getText().toString());
        assertEquals("1.5 GB", ((TextView) activity.findViewById(R.id.id_total)).getText().toString());
        // Days 39 to 999 old are cleared; older and newer keys stay.
        SharedPreferences month = context.getSharedPreferences("monthdata", Context.MODE_PRIVATE);
        assertTrue(month.contains(daysAgo(38)) && month.contains(daysAgo(1000)));
        assertFalse(month.contains(daysAgo(39)) || month.contains(daysAgo(999)));
        controller.pause();
    }

    /**
     * Stores days 1 to storedDays back, day i with i MB of wifi and no mobile data, then launches
     * the activity and drains the looper.
     */
    private ActivityController<MainActivity> open(int storedDays) {
        SharedPreferences.Editor month = RuntimeEnvironment.getApplication()
                .getSharedPreferences("monthdata", Context.MODE_PRIVATE).edit();
        for (int i = 1; i <= storedDays; i++) {
            month.putString(daysAgo(i), day(i * MB, 0));
        }
        month.commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static DailyDataFragment1 fragment(MainActivity activity) {
        // The screen is whichever fragment currently fills the container, so this cast holds only
        // while the usage screen is showing.
        return (DailyDataFragment1) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Chart set 0 is wifi and set 1 is mobile, as the tests below rely on.
     */
    private static List<Entry> points(LineChart chart, int set) {
        return ((LineDataSet) chart.getData().getDataSetByIndex(set)).getValues();
    }

    @Test
    public void unitsSwitchToGigabytesAt1024Megabytes() {
        DailyDataFragment1 fragment = new DailyDataFragment1();
        // Inputs are wifi 1023, mobile 1024 and total 2047 MB. The expected list holds the three
        // unit labels, then wifi's and mobile's bare MB and GB numbers; 1023/1024 = 0.999 rounds
        // to 1.
        assertEquals(Arrays.asList("1023 MB", "1 GB", "2 GB", "1023", "1", "1024", "1"),
                fragment.dataFormate(1023, 1024, 2047));
    }

    @Test
    public void todayAloneIsChartedAfterAZeroPoint() throws Exception {
        // A comma locale still charts fractions.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        // 3.5 MB of wifi, the fraction the German locale must not break.
        RuntimeEnvironment.getApplication().getSharedPreferences("todaydata", Context.MODE_PRIVATE).edit()
                .putLong("WIFI_DATA", 3 * MB + MB / 2).commit();
        ActivityController<MainActivity> controller = open(0);
        final DailyDataFragment1 fragment = fragment(controller.get());
        // Waits for the chart because its data is set after launch, not during setup.
        FeedHost.waitFor(() -> fragment.mChart.getData() != null);
        // With no stored days the wifi set has two points: a zero at x 0 and today's 3.5 at x 1.
        assertEquals("[Entry, x: 0.0 y: 0.0, Entry, x: 1.0 y: 3.5]", points(fragment.mChart, 0).toString());
        // A later refresh keeps wifi in set 0 and mobile in set 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("todaydata", Context.MODE_PRIVATE).edit()
                .putLong("MOBILE_DATA", MB).commit();
        // The wait ends only once a refresh has charted the new 1 MB of mobile data.
        FeedHost.waitFor(() -> points(fragment.mChart, 1).get(1).getY() == 1f);
        assertEquals("[Entry, x: 0.0 y: 0.0, Entry, x: 1.0 y: 3.5]", points(fragment.mChart, 0).toString());
        assertEquals("[Entry, x: 0.0 y: 0.0, Entry, x: 1.0 y: 1.0]", points(fragment.mChart, 1).toString());
        // The axis title stays MB because every value is below 1024 MB.
        assertEquals("MB", ((TextView) controller.get().findViewById(R.id.tvYAxisTitle)).getText().toString());
        controller.pause();
    }

    @Test
    public void todayAddsOnlyItsGrowthAndANewDayRebuildsTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences today = context.getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        today.edit().putLong("WIFI_DATA", 5 * MB).commit();
        ActivityController<MainActivity> controller = open(1);
        final TextView wifi = controller.get().findViewById(R.id.id_wifi);
        // Today's 5 MB plus the one stored day's 1 MB.
        assertEquals("6 MB", wifi.getText().toString());
        // A quick pause and resume keeps the refresh going.
        controller.pause().resume();

        today.edit().putLong("WIFI_DATA", 8 * MB).commit();
        // Going from 5 to 8 MB today shows 9 MB, so the old 5 is replaced, not added again.
        FeedHost.waitFor(() -> wifi.getText().toString().equals("9 MB"));
        assertEquals("9 MB", wifi.getText().toString());

        // The date rolls over: a stored day appears and today's reading counts once.
        context.getSharedPreferences("monthdata", Context.MODE_PRIVATE).edit()
                .putString(daysAgo(2), day(20 * MB, 0)).commit();
        DailyDataFragment1 fragment = fragment(controller.get());
        // Setting the field to yesterday makes the next refresh see a date change without moving
        // the clock.
        Field todayDate = DailyDataFragment1.class.getDeclaredField("today_date");
        todayDate.setAccessible(true);
        todayDate.set(fragment, daysAgo(1));
        final RecyclerView list = controller.get().findViewById(R.id.cardList);
        // After the rebuild the list holds today plus the days 1 and 2 back.
        FeedHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // 8 MB today, 1 MB one day back and 20 MB two days back make 29 MB.
        assertEquals("29 MB", wifi.getText().toString());
        controller.pause();
    }

    @Test
    public void manyDaysGetOneSmallerTurnedLabelEach() throws Exception {
        ActivityController<MainActivity> controller = open(15);
        final DailyDataFragment1 fragment = fragment(controller.get());
        FeedHost.waitFor(() -> fragment.mChart.getData() != null);
        XAxis axis = fragment.mChart.getXAxis();
        // Fifteen stored days plus today give 16 points, each with its own label.
        assertEquals(16, axis.getLabelCount());
        assertEquals(7f, axis.getTextSize(), 0f);
        assertEquals(-45f, axis.getLabelRotationAngle(), 0f);
        assertEquals("Today", axis.getValueFormatter().getFormattedValue(0, axis));
        // Index 15 is the oldest day, and its point carries that day's 15 MB.
        assertEquals(daysAgo(15), axis.getValueFormatter().getFormattedValue(15, axis));
        assertEquals(15f, points(fragment.mChart, 0).get(15).getY(), 0f);
        controller.pause();

        controller = open(25);
        final DailyDataFragment1 more = fragment(controller.get());
        FeedHost.waitFor(() -> more.mChart.getData() != null);
        // At 25 stored days the labels shrink further and turn more steeply than at 15.
        assertEquals(6f, more.mChart.getXAxis().getTextSize(), 0f);
        assertEquals(-60f, more.mChart.getXAxis().getLabelRotationAngle(), 0f);
        controller.pause();
    }

    /**
     * Joins the texts of a bound row's children with spaces; every child must be a TextView and
     * the row must be laid out.
     */
    static String row(RecyclerView list, int position) {
        android.view.ViewGroup row = (android.view.ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            text.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }
}
