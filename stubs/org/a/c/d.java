package org.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a chart library's chart renderer: the drawing uses the x range, a(double) and
 * b(double), the y range, c(double) and d(double), and the series renderers; the other settings
 * are taken and unused.
 */
public class d {

    public double xMin;
    public double xMax;
    public double yMin;
    public double yMax;
    public final List<e> seriesRenderers = new ArrayList<>();

    public void a(double xMin) {
        this.xMin = xMin;
    }

    public void b(double xMax) {
        this.xMax = xMax;
    }

    public void c(double yMin) {
        this.yMin = yMin;
    }

    public void d(double yMax) {
        this.yMax = yMax;
    }

    public void a(int index, e seriesRenderer) {
        seriesRenderers.add(index, seriesRenderer);
    }

    public void a(boolean setting) { }

    public void a(boolean panX, boolean panY) { }

    public void a(float size) { }

    public void a(int[] margins) { }

    public void a(int index, int color) { }

    public void a(double x, String text) { }

    public void a(String title) { }

    public void b(float size) { }

    public void b(int color) { }

    public void b(String title) { }

    public void c(float size) { }

    public void c(int color) { }

    public void c(String title) { }

    public void d(boolean setting) { }

    public void e(boolean setting) { }

    public void e(float size) { }

    public void f(boolean setting) { }

    public void f(float size) { }

    public void g(boolean setting) { }

    public void g(float offset) { }

    public void h(boolean setting) { }

    public void h(float offset) { }

    public void o(int labels) { }

    public void q(int labels) { }

    public void r(int color) { }

    public void s(int color) { }

    public void w(int color) { }
}
