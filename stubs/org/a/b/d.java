package org.a.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a chart library's x/y series: a title and its points, each {x, y}.
 */
public class d {

    public final String title;
    public final List<double[]> points = new ArrayList<>();

    public d(String title) {
        this.title = title;
    }

    public void a(double x, double y) {
        points.add(new double[]{x, y});
    }
}
