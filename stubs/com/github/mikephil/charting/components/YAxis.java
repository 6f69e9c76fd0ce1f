/*
 * Stand-in for MPAndroidChart (no registry here serves it), part of a plain chart that keeps
 * what it is given and draws nothing. Only the members that the app calls.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
