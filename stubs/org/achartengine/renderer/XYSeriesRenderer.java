package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Stand-in for AChartEngine's series renderer: the drawing uses its colour and point style. The
 * other settings keep the short names that the app calls, as no build shows which of the
 * library's settings they are; they are taken and unused.
 */
public class XYSeriesRenderer {

    public int color;
    public PointStyle pointStyle;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void a(boolean setting) { }

    public void a(float value) { }

    public void b(boolean setting) { }

    public void b(float value) { }

    public void c(float value) { }
}
