/*
 * Each point maps linearly into the view: x from xMin–xMax onto 0–width, and y from yMax–yMin onto
 * 0–height, so with yMin 0 and yMax 100 a value of 75 lands a quarter of the way down.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.List;

/**
 * Stand-in for AChartEngine's chart view: no renderer is rebuilt; it draws each series as a
 * line through its points (diamonds or circles, by its point style), in its series renderer's
 * colour, within the renderer's x and y ranges.
 */
public class GraphicalView extends View {

    public final XYMultipleSeriesDataset dataset;
    public final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int s = 0; s < dataset.series.size(); s++) {
            paint.setColor(renderer.seriesRenderers.get(s).color);
            boolean diamond = renderer.seriesRenderers.get(s).pointStyle == PointStyle.DIAMOND;
            List<double[]> points = dataset.series.get(s).points;
            float lastX = 0, lastY = 0;
            for (int p = 0; p < points.size(); p++) {
                float x = (float) ((points.get(p)[0] - renderer.xMin) / (renderer.xMax - renderer.xMin) * getWidth());
                float y = (float) ((renderer.yMax - points.get(p)[1]) / (renderer.yMax - renderer.yMin) * getHeight());
                if (diamond) {
                    canvas.save();
                    canvas.rotate(45, x, y);
                    float half = 2 * paint.getStrokeWidth();
                    canvas.drawRect(x - half, y - half, x + half, y + half, paint);
                    canvas.restore();
                } else {
                    canvas.drawCircle(x, y, paint.getStrokeWidth(), paint);
                }
                if (p > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
