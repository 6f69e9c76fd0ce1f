package com.vt.speedtest.utils;

/**
 * One day of the usage history. wifi, mobile and total carry their unit; the MB and GB values
 * are bare numbers for the chart.
 */
public class DataInfo {

    public String date;
    public String wifi;
    public String mobile;
    public String total;
    public String wifiInMb;
    public String wifiInGB;
    public String mobInMb;
    public String mobInGB;

    @Override
    public String toString() {
        return date + ": " + wifi + ", " + mobile + ", " + total;
    }
}
