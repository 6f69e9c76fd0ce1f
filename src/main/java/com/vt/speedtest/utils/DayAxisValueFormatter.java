/*
 * Declares an empty class with no fields or methods.
 */
package com.vt.speedtest.utils;

public class DayAxisValueFormatter {
}
