/*
 * Draws a ring-shaped progress indicator whose size comes from the measured width. A background
 * arc covers the part not yet reached. Above it, a round-capped gradient arc covers the progress.
 * Both start at the bottom of the ring (90 degrees) and run clockwise. setProgress stores the
 * value and asks for a redraw, while the other setters only take effect on the next draw.
 */
package com.dortefen.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * desc:圆形进度条
 */
public class ArcProgressBar extends View{

    /**
     * Stroke width in pixels; drawProgress insets the arc rectangle by half of it so the stroke
     * stays inside the view.
     */
    private int strokeWidth = 30;
    private int bgColor = 0;
    /**
     * Once the gradient shader is set, only this color's alpha affects the progress arc.
     */
    private int barColor = 0xff0000ff;
    /**
     * A sweep angle in degrees, not a percentage: 90 draws a quarter ring and 360 a full one.
     */
    private int progress = 0;
    private Paint paint = null;
    private RectF arcRect = null;
    private LinearGradient gradient;
    private int diameter = 0;
    private float radius = 0;


    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width sets the ring size; the height is left as super.onMeasure decides, and
        // this replaces any value given to setDiameter.
        diameter = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division runs before the float conversion, so a diameter of 301 gives a radius
        // of 150.
        radius = diameter / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas){
        // Example: stroke 30 and diameter 300 give a rectangle from 15 to 285, so the outer edge
        // of the stroke touches 0 and 300.
        int offset = strokeWidth / 2;
        arcRect = new RectF(offset, offset, diameter - offset, diameter - offset);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        //底层绘制
        paint.setColor(bgColor);
        // Starts where the progress arc ends and covers the rest: progress 90 gives start 180 and
        // sweep 270, ending back at the bottom; the default bgColor of 0 is fully transparent.
        canvas.drawArc(arcRect, (progress + 90) % 360, 360 - progress, false, paint);

        //渐进色，
        gradient = new LinearGradient(radius,diameter,radius,0,
                new int[]{Color.parseColor("#1479e6"),Color.parseColor("#6dd3fd")},null, Shader.TileMode.CLAMP);
        // The gradient runs vertically from the bottom (y = diameter) to the top (y = 0) at the
        // center x, so the arc's color shifts with height.
        paint.setColor(barColor);
        paint.setShader(gradient);

        //上层绘制
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(arcRect, 90, progress, false, paint);

    }

    public void setProgress(int progress){
        this.progress = progress;
        // postInvalidate can be called from threads other than the UI thread.
        postInvalidate();
    }

    public void setBarStrokeWidth(int width){
        strokeWidth = width;
    }

    public void setBgColor(int color){
        bgColor = color;
    }

    public void setBarColor(int color){
        barColor = color;
    }
    public void setDiameter(int diameter){
        this.diameter = diameter;
    }
}
