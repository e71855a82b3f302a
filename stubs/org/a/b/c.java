package org.a.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a chart library's data set: the series of one chart, in order.
 */
public class c {

    public final List<d> series = new ArrayList<>();

    public void a(int index, d xySeries) {
        series.add(index, xySeries);
    }
}
