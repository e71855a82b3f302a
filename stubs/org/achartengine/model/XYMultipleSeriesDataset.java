package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AChartEngine's data set: the series of one chart, in order.
 */
public class XYMultipleSeriesDataset {

    public final List<XYSeries> series = new ArrayList<>();

    public void addSeries(int index, XYSeries xySeries) {
        series.add(index, xySeries);
    }
}
