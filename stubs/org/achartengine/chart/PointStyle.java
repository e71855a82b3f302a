package org.achartengine.chart;

/**
 * Stand-in for AChartEngine's point styles that the app's charts use.
 */
public enum PointStyle {
    CIRCLE, DIAMOND
}
