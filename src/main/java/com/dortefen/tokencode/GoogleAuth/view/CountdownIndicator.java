/*
 * Draws a circular countdown dial: a filled pie wedge whose sweep grows with the phase, a radius
 * line at the wedge's leading edge, and a thin border circle on top. The constructor reads an
 * optional fill colour from the CountdownIndicator styleable and prepares two anti-aliased paints.
 * Callers drive the display only through setPhase, which stores the fraction and requests a
 * redraw, so onDraw always reflects the latest phase.
 */
package com.dortefen.tokencode.GoogleAuth.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.tokencode.R;

/**
 * View that visually counts down to a point in time.
 */
public class CountdownIndicator extends View {
    /**
     * One-pixel stroke used for both the radius line and the border circle.
     */
    private final Paint outlinePaint;
    private final Paint fillPaint;

    /**
     * Fraction of the dial to fill, held within 0..1 by setPhase; it starts at 0, so an unset view
     * shows the border and a radius pointing straight up.
     */
    private double phase;

    public CountdownIndicator(Context context) {
        this(context, null);
    }

    public CountdownIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Default fill colour, kept when the layout gives no countdownIndicatorColor attribute.
        int fillColor = 0x402d9fff;
        Resources.Theme theme = context.getTheme();
        TypedArray attributes = theme.obtainStyledAttributes(
                attrs, R.styleable.CountdownIndicator, 0, 0);
        if (attributes != null) {
            int count = attributes.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = attributes.getIndex(i);
                switch (attr) {
                    case R.styleable.CountdownIndicator_countdownIndicatorColor:
                        fillColor = attributes.getColor(attr, fillColor);
                        break;
                    default:
                        break;
                }
            }
            // Returns the TypedArray to the system pool; it must not be read after this call.
            attributes.recycle();
        }

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStrokeWidth(1.0f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.parseColor("#2d9fff"));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
    }

    @Override protected void onDraw(Canvas canvas) {
        float degrees = (float)(phase * 360);  // Range of [0,360]
        // Canvas angles run clockwise from the positive x axis, so 270 is twelve o'clock, and
        // subtracting the sweep makes the wedge end at the top. For example, phase 0.25 gives
        // degrees 90 and startAngle 180, a wedge from nine o'clock clockwise to twelve.
        float startAngle = 270 - degrees;

        // Inset by one pixel on each side so the one-pixel border is not clipped at the view
        // edges.
        RectF rect = new RectF(1, 1, getWidth() - 1, getHeight() - 1);

        if (startAngle < 360) {

            float phi = startAngle;
            // Integer division, so an odd inner width drops its half pixel. Adding 1 to cos and
            // sin measures the end point from the top-left corner: width 102 gives rx 50, and
            // phase 0 ends the line at (50, 0).
            float rx = (getWidth() - 2) / 2;
            canvas.drawLine(
                    getWidth() / 2,
                    getHeight() / 2,
                    rx * ((float)Math.cos(phi * Math.PI / 180) + 1),
                    rx * ((float)Math.sin(phi * Math.PI / 180) + 1),
                    outlinePaint);

            // useCenter true closes the arc through the centre, giving a pie slice rather than a
            // bare arc.
            canvas.drawArc(rect, startAngle, degrees, true, fillPaint);

        } else {

            canvas.drawOval(rect, fillPaint);

        }
        // Border drawn last so it sits over the fill.
        canvas.drawOval(rect, outlinePaint);
    }

    public void setPhase(double phase) {
        if (phase < 0.0 || phase > 1.0) {
            throw new IllegalArgumentException("phase: " + phase);
        }
        this.phase = phase;
        // Schedules onDraw so the new phase appears on the next frame.
        invalidate();
    }
}
