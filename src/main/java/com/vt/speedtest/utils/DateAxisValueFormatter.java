package com.vt.speedtest.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Labels the chart's x axis with the date of the list item at that index, so 0 is "Today".
 */
public class DateAxisValueFormatter implements IAxisValueFormatter {

    private final List<DataInfo> mDataList;

    public DateAxisValueFormatter(List<DataInfo> dataList) {
        mDataList = dataList;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0 || index >= mDataList.size()) {
            return "";
        }
        return mDataList.get(index).date;
    }
}
