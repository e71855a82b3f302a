package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AChartEngine's chart renderer: the drawing uses the x and y ranges and the series
 * renderers; the other settings are taken and unused. Those that the app's use does not name keep
 * the short names that it calls, as no build shows which of the library's settings they are.
 */
public class XYMultipleSeriesRenderer {

    public double xMin;
    public double xMax;
    public double yMin;
    public double yMax;
    public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();

    public void setXAxisMin(double xMin) {
        this.xMin = xMin;
    }

    public void setXAxisMax(double xMax) {
        this.xMax = xMax;
    }

    public void setYAxisMin(double yMin) {
        this.yMin = yMin;
    }

    public void setYAxisMax(double yMax) {
        this.yMax = yMax;
    }

    public void addSeriesRenderer(int index, XYSeriesRenderer seriesRenderer) {
        seriesRenderers.add(index, seriesRenderer);
    }

    public void addXTextLabel(double x, String text) { }

    public void setChartTitle(String title) { }

    public void setXTitle(String title) { }

    public void setYTitle(String title) { }

    public void setXLabels(int labels) { }

    public void setYLabels(int labels) { }

    public void setYLabelsColor(int scale, int color) { }

    public void setMargins(int[] margins) { }

    public void setMarginsColor(int color) { }

    public void a(boolean setting) { }

    public void a(boolean x, boolean y) { }

    public void a(float value) { }

    public void b(float value) { }

    public void b(int color) { }

    public void c(float value) { }

    public void c(int color) { }

    public void d(boolean setting) { }

    public void e(boolean setting) { }

    public void e(float value) { }

    public void f(boolean setting) { }

    public void f(float value) { }

    public void g(boolean setting) { }

    public void g(float value) { }

    public void h(boolean setting) { }

    public void h(float value) { }

    public void s(int color) { }

    public void w(int color) { }
}
