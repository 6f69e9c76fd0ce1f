/*
 * Shows mobile and Wi-Fi data use for today and up to 29 earlier days as a list, three totals and
 * a two-line chart. Past days come from JSON stored per date in the "monthdata" preferences.
 * Today's counts are byte totals read from "todaydata". All values are turned into MB, then into
 * display strings by dataFormate. A worker thread posts a refresh to the main thread once a
 * second: it updates today's row, the totals and the chart, and it rebuilds the whole list when
 * the date changes. onPause stops the worker by renaming it, and onResume starts a new one.
 */
package com.vt.speedtest.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.InterstitialAd;
import com.vt.speedtest.R;
import com.vt.speedtest.adapter.DataAdapter;
import com.vt.speedtest.service.DataService;
import com.vt.speedtest.utils.DataInfo;
import com.vt.speedtest.utils.DateAxisValueFormatter;
import com.vt.speedtest.utils.DayAxisValueFormatter;
import com.vt.speedtest.utils.FontManager;
import com.vt.speedtest.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class DailyDataFragment1 extends Fragment implements OnChartValueSelectedListener {

    private static final String TAG = "DailyDataFragment";
    View rootView;
    private final SimpleDateFormat SDF = new SimpleDateFormat(
            "MMM dd, yyyy");

    /**
     * At most two decimals, so 1536 MB divided by 1024 prints as "1.5". The point is kept in every
     * locale, since setLineChart parses these strings with Float.parseFloat.
     */
    private final DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

    private RecyclerView recList;

    private DataAdapter dataAdapter;

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * the fragment. Runnables the worker posts here run on that thread, which is where the views
     * are touched.
     */
    private Handler vHandler = new Handler();

    private TextView wTotal, mTotal, tTotal;
    /**
     * Worker that drives the per-second refresh; its thread name doubles as the stop flag that the
     * loop in liveData checks.
     */
    private Thread dataUpdate;

    private InterstitialAd interstitialAds;

    private LinearLayout adView;

    /**
     * Running MB sums shown by totalData. today_wifi and today_mobile hold the part of those sums
     * that came from today, so todayData can add only the change since its last call.
     */
    private double total_wifi, total_mobile, today_wifi = 0, today_mobile = 0;

    /**
     * Last date string todayData formatted; the worker compares it with the current date to detect
     * a day change.
     */
    private String today_date = null;

    private DayAxisValueFormatter xAxisFormatter;

    protected LineChart mChart;

    private TextView tvYAxisTitle;
    FrameLayout adBar;

    static final String MEGABYTE = " MB"; // 1024 * 1024 bytes
    static final String GIGABYTE = " GB"; // 1024 * 1024 * 1024 bytes

    /**
     * Index 0 is always today; later indexes go further back, and only days with stored data
     * appear, so the size can be below 30.
     */
    List<DataInfo> monthData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init needs rootView, and the TextViews found here are written by totalData inside it, so
        // these lookups must come first.
        rootView = inflater.inflate(R.layout.fragment_daily_data1, container, false);
        mChart = rootView.findViewById(R.id.chart);

        wTotal = rootView.findViewById(R.id.id_wifi);
        mTotal = rootView.findViewById(R.id.id_mobile);
        tTotal = rootView.findViewById(R.id.id_total);
        tvYAxisTitle= rootView.findViewById(R.id.tvYAxisTitle);
        init();
        Random rand = new Random();
        int rd = rand.nextInt(2);
        Log.e("newactvitiy", "newactivity" + rd);
        Utils.FabricAnalyticsLog("History", "Data usages", "");

        return rootView;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // hide the description
        mChart.setOnChartValueSelectedListener(this);
        mChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        mChart.setDrawGridBackground(false);

        mChart.getXAxis().setTextColor(Color.WHITE);
        mChart.getAxisLeft().setTextColor(Color.WHITE);

        mChart.getXAxis().setTextSize(9f);
        mChart.getAxisLeft().setTextSize(9f);
        mChart.getAxisRight().setEnabled(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getLegend().setTextColor(Color.WHITE);
        // Usage values are never negative, so the left axis starts at zero.
        mChart.getAxisLeft().setAxisMinimum(0f);

        Typeface mTfRegular = FontManager.getTypeface(getActivity(), "OpenSans.ttf");

        mChart.getXAxis().setTypeface(mTfRegular);
        mChart.getAxisLeft().setTypeface(mTfRegular);
        mChart.getLegend().setTypeface(mTfRegular);
    }



    /**
     * Builds one point per day from monthData, in the same order, so x grows toward older days. It
     * reads the MB or GB strings that dataFormate stored, which is why df must keep '.' as the
     * decimal separator. The only caller passes true.
     */
    private void setLineChart(boolean isMB) {
        try {
            ArrayList<Entry> mobilSetValues = new ArrayList<>();
            ArrayList<Entry> wifiSetValues = new ArrayList<>();
            Log.e(TAG, "setLineChart monthData: "+monthData.toString() );
            if (isMB) {
                tvYAxisTitle.setText("MB");
                // With only today in the list, a zero point at x = 0 is added so each series still
                // has two points to draw a line through; today then sits at x = 1.
                if (monthData.size() == 1) {
                    mobilSetValues.add(new Entry(0, 0));
                    wifiSetValues.add(new Entry(0, 0));
                    mobilSetValues.add(new Entry(1, Float.parseFloat(monthData.get(0).mobInMb)));
                    wifiSetValues.add(new Entry(1, Float.parseFloat(monthData.get(0).wifiInMb)));
                } else
                    for (int i = 0; i < monthData.size(); i++) {
                        mobilSetValues.add(new Entry(i, Float.parseFloat(monthData.get(i).mobInMb)));
                        wifiSetValues.add(new Entry(i, Float.parseFloat(monthData.get(i).wifiInMb)));
                    }

            }else
            {
                tvYAxisTitle.setText("GB");
                if (monthData.size() == 1) {
                    mobilSetValues.add(new Entry(0, 0));
                    wifiSetValues.add(new Entry(0, 0));
                    mobilSetValues.add(new Entry(1, Float.parseFloat(monthData.get(0).mobInGB)));
                    wifiSetValues.add(new Entry(1, Float.parseFloat(monthData.get(0).wifiInGB)));
                } else
                    for (int i = 0; i < monthData.size(); i++) {
                        mobilSetValues.add(new Entry(i, Float.parseFloat(monthData.get(i).mobInGB)));
                        wifiSetValues.add(new Entry(i, Float.parseFloat(monthData.get(i).wifiInGB)));
                    }
            }

            Log.d(TAG, "mobilSetValues: " + mobilSetValues);
            Log.d(TAG, "wifiSetValues: " + wifiSetValues);

            // Forces one x label per point, e.g. 12 labels for 12 days.
            mChart.getXAxis().setLabelCount(wifiSetValues.size(), true);
            mChart.getXAxis().setValueFormatter(new DateAxisValueFormatter(monthData));

            // update the existing datasets, or create them on first use
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {

                ((LineDataSet) mChart.getData().getDataSetByIndex(0)).setValues(wifiSetValues);
                ((LineDataSet) mChart.getData().getDataSetByIndex(1)).setValues(mobilSetValues);
                // After setValues, both the data object and the chart must be told, or the chart
                // keeps its old bounds.
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();

            } else {
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                createLineDataSet(wifiSetValues, dataSets, "wifi");
                createLineDataSet(mobilSetValues, dataSets, "mobile");
                LineData data = new LineData(dataSets);
                mChart.setData(data);
            }


            // Pinch zoom is turned off in onViewCreated, so this holds whenever there are more
            // than 10 days. A list of 25 days passes both checks and ends at 6f text rotated -60
            // degrees.
            if (monthData.size() > 10 && !mChart.isPinchZoomEnabled()) {
                mChart.getXAxis().setTextSize(7f);
                mChart.getXAxis().setLabelRotationAngle(-45f);
            }
            if (monthData.size() > 20) {
                mChart.getXAxis().setTextSize(6f);
                mChart.getXAxis().setLabelRotationAngle(-60f);
            }

            mChart.invalidate();

        } catch (NumberFormatException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Styles one series and appends it to dataSets. Its callers add "wifi" before "mobile", which
     * fixes the indexes 0 and 1 that setLineChart relies on when it updates existing data.
     */
    private void createLineDataSet(ArrayList<Entry> values, ArrayList<ILineDataSet> dataSets, String type) {
        LineDataSet d;
        d = new LineDataSet(values, type);
        d.setDrawIcons(false);
        d.enableDashedLine(20f, 3f, 0f);
        d.enableDashedHighlightLine(10f, 5f, 0f);
        // Any type other than "mobile" gets the Wi-Fi color; the fill drawable below makes the
        // same choice.
        d.setColor(type.equals("mobile") ? Color.parseColor("#5A0DDF") : Color.parseColor("#02EFF8"));
        d.setCircleColor(type.equals("mobile") ? Color.parseColor("#5A0DDF") : Color.parseColor("#02EFF8"));
        d.setLineWidth(2f);
        d.setCircleRadius(3.0f);
        d.setDrawCircleHole(false);
        d.setValueTextSize(10f);
        d.setDrawFilled(true);
        d.setDrawValues(false);
        d.setFillAlpha(255);
        d.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        d.setFormLineWidth(1f);
        d.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        d.setFormSize(15.f);
        if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18 && getActivity() != null) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = null;
            if (type.equals("mobile")) {
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_purple);

            } else {
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_blue);

            }
            d.setFillDrawable(drawable);
        }
        dataSets.add(d);
    }

    /**
     * Initialize the widgets
     */
    public void init() {

        recList = rootView.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        RecyclerView.ItemAnimator animator = recList.getItemAnimator();
        // Each-second notifyItemChanged calls on row 0 would otherwise play a change animation
        // every time.
        animator.setChangeDuration(0);
        // Order matters here: createList sets monthData and the totals, totalData shows those
        // totals, and liveData starts the refresh that reads both.
        monthData = createList(30);
        dataAdapter = new DataAdapter(getActivity(), monthData);
        recList.setAdapter(dataAdapter);
        totalData();
        clearExtraData();
        liveData();
    }



    /**
     * Each loop pass formats the current date, posts a main-thread update and sleeps one second.
     * The loop ends when the thread's name becomes "stopped", which onPause sets.
     */
    public void liveData() {
        dataUpdate = new Thread(new Runnable() {

            @Override
            public void run() {

                // refresh once a second until this thread is renamed "stopped"
                while (!Thread.currentThread().getName().equals("stopped")) {
                    try {

                        Calendar calendar = Calendar.getInstance();
                        // SimpleDateFormat isn't thread-safe, so the worker formats with its own copy.
                        final String temp_today = ((SimpleDateFormat) SDF.clone()).format(calendar.getTime());

                        // All list, total and chart changes happen inside this runnable on the
                        // handler's thread, so the worker itself never touches views or monthData.
                        vHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Same day: only today's row is replaced, and todayData adds to
                                // the totals just the growth since its last call.
                                if (temp_today.equals(today_date)) {
                                    monthData.set(0, todayData());
                                    dataAdapter.notifyItemChanged(0);
                                    Log.e("datechange",temp_today);
                                } else {
                                    // New day: zeroing today's shares first lets createList start
                                    // the totals from zero and count the new today once. The list
                                    // is then rebuilt, so yesterday's row comes from stored data.
                                    today_wifi = 0;
                                    today_mobile = 0;
                                    monthData = createList(30);
                                    // createList returns a new list, so the adapter's reference
                                    // has to be swapped before notifying it.
                                    dataAdapter.dataList = monthData;
                                    dataAdapter.notifyDataSetChanged();
                                    monthData.set(0, todayData());
                                    dataAdapter.notifyItemChanged(0);
                                }
                                totalData();
                               setLineChart(true);

                            }
                        });

                        // An interrupt only ends this sleep early; the loop keeps running until
                        // the name check fails.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        dataUpdate.setName("started");
        dataUpdate.start();
    }

    /**
     * Resets both totals, then walks day offsets 0 to size-1 back from today. Offset 0 comes from
     * todayData and the rest come from "monthdata". Days without a stored entry are skipped, so
     * size is an upper bound on the result.
     */
    public List<DataInfo> createList(int size) {

        List<DataInfo> result = new ArrayList<DataInfo>();
        total_wifi = 0;
        total_mobile = 0;
        SharedPreferences monthPreferences = getActivity().getSharedPreferences("monthdata", Context.MODE_PRIVATE);

        for (int i = 1; i <= size; i++) {

            List<String> value;

            // todayData adds today's MB to the totals that were just reset.
            if (i == 1) {

                result.add(todayData());

            } else {

                Calendar calendar = Calendar.getInstance();
                // i = 2 gives yesterday and i = 30 gives 29 days ago.
                calendar.add(Calendar.DATE, 1 - i);
                String date = SDF.format(calendar.getTime());

                value = new ArrayList<>();

                // Keys are dates in the SDF pattern, so this lookup only matches entries written
                // with that same format.
                if (monthPreferences.contains(date)) {

                    String json = monthPreferences.getString(date, null);

                    try {

                        JSONObject dataJson = new JSONObject(json);

                        double wifi_value_mb = 0;
                        double mobile_value_mb = 0;
                        double total_value_mb = 0;
                        String w_string = dataJson.getString("WIFI_DATA");
                        String m_string = dataJson.getString("MOBILE_DATA");
                        long bytes = Long.parseLong(w_string);
                        // long divided by a double gives a fractional MB value, e.g. 1572864 bytes
                        // becomes 1.5.
                        wifi_value_mb = bytes / MB_Unit;
                        bytes = Long.parseLong(m_string);
                        mobile_value_mb = bytes / MB_Unit;
                        total_value_mb = wifi_value_mb + mobile_value_mb;
                        try {
                            // A day adds to the totals only after its strings were built without
                            // an exception.
                            value = dataFormate(wifi_value_mb, mobile_value_mb, total_value_mb);
                            total_wifi += wifi_value_mb;
                            total_mobile += mobile_value_mb;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                   // Fields are copied from the fixed positions of the list dataFormate returns.
                   DataInfo dataInfo = new DataInfo();
                    dataInfo.date = date;
                    dataInfo.wifi = value.get(0);
                    dataInfo.mobile = value.get(1);
                    dataInfo.total = value.get(2);
                    dataInfo.wifiInMb = value.get(3);
                    dataInfo.wifiInGB = value.get(4);
                    dataInfo.mobInMb = value.get(5);
                    dataInfo.mobInGB = value.get(6);

                    result.add(dataInfo);

                }
            }
        }

        return result;

    }

    /**
     * Reads today's byte counters (0 when absent) and sets today_date. It adds to the totals only
     * the difference from the last recorded today values, then records the new ones. Example: with
     * today_wifi at 40 and a new reading of 42 MB, total_wifi grows by 2.
     */
    private DataInfo todayData() {

        List<String> value = new ArrayList<>();

        double wifi_value = 0;
        double mobile_value = 0;
        double total_value = 0;

        Calendar calendar = Calendar.getInstance();
        // Written on every call, so the worker compares against the date of the latest refresh.
        today_date = SDF.format(calendar.getTime());
        try {

            SharedPreferences todayPreferences = getActivity().getSharedPreferences("todaydata", Context.MODE_PRIVATE);
            long wifiBytes = todayPreferences.getLong("WIFI_DATA", 0);
            wifi_value = wifiBytes / MB_Unit;

            long mobileBytes = todayPreferences.getLong("MOBILE_DATA", 0);
            mobile_value = mobileBytes / MB_Unit;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("crashed", "hello");
        }

        total_value = wifi_value + mobile_value;

        // The row is labelled "Today" instead of a date, so day-change detection relies on
        // today_date, not on this row.
        value = dataFormate(wifi_value, mobile_value, total_value);
        total_wifi += (wifi_value - today_wifi);
        total_mobile += (mobile_value - today_mobile);
        today_wifi = wifi_value;
        today_mobile = mobile_value;

        DataInfo dataInfo = new DataInfo();
        dataInfo.date = "Today";
        dataInfo.wifi = value.get(0);
        dataInfo.mobile = value.get(1);
        dataInfo.total = value.get(2);
        dataInfo.wifiInMb = value.get(3);
        dataInfo.wifiInGB = value.get(4);
        dataInfo.mobInMb = value.get(5);
        dataInfo.mobInGB = value.get(6);

        return dataInfo;
    }

    /**
     * Writes the three running sums, each scaled to MB or GB by dataFormate.
     */
    public void totalData() {

        List<String> value = dataFormate(total_wifi, total_mobile, (total_wifi + total_mobile));

        wTotal.setText(value.get(0));
        mTotal.setText(value.get(1));
        tTotal.setText(value.get(2));

    }

    /**
     * Returns seven strings in a fixed order. Indexes 0 to 2 are Wi-Fi, mobile and total, each
     * with its unit. Indexes 3 to 6 are unitless numbers: Wi-Fi in MB, Wi-Fi in GB, mobile in MB
     * and mobile in GB. Inputs are MB.
     */
    public List<String> dataFormate(double wifi_value,
                                    double mobile_value, double total_value) {

        List<String> result = new ArrayList<>();

        // Values from 1024 MB switch to GB. For example, 500 MB stays "500 MB", while a total of
        // 1100 MB becomes "1.07 GB" after df rounds 1.0742.
        if (wifi_value < 1024) {

            result.add(df.format(wifi_value) + MEGABYTE);

        } else {
            result.add(df.format(wifi_value / 1024) + GIGABYTE);
        }

        if (mobile_value < 1024) {

            result.add(df.format(mobile_value) + MEGABYTE);

        } else {

            result.add(df.format(mobile_value / 1024) + GIGABYTE);

        }

        if (total_value < 1024) {

            result.add(df.format(total_value) + MEGABYTE);

        } else {

            result.add(df.format(total_value / 1024) + GIGABYTE);

        }

        // The unitless copies are always given in both units, so the chart can choose either one
        // without parsing the suffix.
        final String wifiInMb = df.format(wifi_value);
        final String wifiInGB = df.format(wifi_value / 1024);
        final String mobInMB = df.format(mobile_value);
        final String mobInGB = df.format(mobile_value / 1024);

        result.add(wifiInMb);
        result.add(wifiInGB);
        result.add(mobInMB);
        result.add(mobInGB);

        return result;

    }

    /**
     * Deletes "monthdata" entries for days 39 through 999 before today. Days 30 to 38 stay stored
     * but are not listed.
     */
    void clearExtraData() {

        SharedPreferences monthPreferences = getActivity().getSharedPreferences("monthdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor monthEditor = monthPreferences.edit();

        // i = 40 maps to 39 days ago, by the same offset rule as createList.
        for (int i = 40; i <= 1000; i++) {

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1 - i);
            String date = SDF.format(calendar.getTime());

            if (monthPreferences.contains(date)) {
                monthEditor.remove(date);
            }

        }

        // apply queues all the removals as one asynchronous write.
        monthEditor.apply();

    }

    /**
     * Bytes per MB; a double so that byte counts divide with a fraction.
     */
    private static final double MB_Unit = 1024 * 1024;

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The worker sees this name at its next loop check and exits, so no new refresh is posted
        // after that check.
        dataUpdate.setName("stopped");

    }

    @Override
    public void onResume() {
        super.onResume();

        if (dataUpdate != null) {
            // A thread renamed "stopped" ends at its next name check, even while it still sleeps,
            // so a new one is started. liveData creates it and names it "started".
            if (dataUpdate.getName().equals("stopped")) {
                // Sets DataService's flag to true before the worker is restarted.
                DataService.notification_status = true;
                liveData();
                dataUpdate.setName("started");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
