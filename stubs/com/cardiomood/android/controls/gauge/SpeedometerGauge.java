/*
 * The setters store what onDraw reads: each coloured range becomes an arc placed by its share of
 * maxSpeed, and the needle angle is π × (1 + speed / maxSpeed), so speed 0 points left, half of
 * maxSpeed straight up and maxSpeed right.
 */
package com.cardiomood.android.controls.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a gauge widget library's speedometer: a half dial that draws its coloured ranges,
 * a needle at the current speed and that speed's label through the label converter. Ticks are
 * taken and not drawn; setSpeed(speed, duration, delay) sets the speed without animation.
 */
public class SpeedometerGauge extends View {

    public interface LabelConverter {
        String getLabelFor(double progress, double maxProgress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<double[]> colouredRanges = new ArrayList<>();
    private LabelConverter labelConverter;
    private double maxSpeed = 100;
    private double speed;
    private int labelTextSize = 15;

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMajorTickStep(double majorTickStep) { }

    public void setMinorTicks(int minorTicks) { }

    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public void addColoredRange(double from, double to, int color) {
        colouredRanges.add(new double[]{from, to, color});
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
        invalidate();
    }

    public void setSpeed(double speed, long duration, long delay) {
        setSpeed(speed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = Math.min(getWidth() / 2f, getHeight()) - 12 * density;
        float centreX = getWidth() / 2f;
        float centreY = getHeight() - 4 * density;
        RectF dial = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12 * density);
        for (double[] range : colouredRanges) {
            paint.setColor((int) range[2]);
            canvas.drawArc(dial, (float) (180 + 180 * range[0] / maxSpeed),
                    (float) (180 * (range[1] - range[0]) / maxSpeed), false, paint);
        }
        double angle = Math.PI * (1 + speed / maxSpeed);
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(centreX, centreY, centreX + (float) (radius * Math.cos(angle)),
                centreY + (float) (radius * Math.sin(angle)), paint);
        if (labelConverter != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(labelTextSize * density);
            canvas.drawText(labelConverter.getLabelFor(speed, maxSpeed), centreX, centreY - radius / 3, paint);
        }
    }
}
