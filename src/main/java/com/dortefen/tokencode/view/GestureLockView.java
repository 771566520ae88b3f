package com.dortefen.tokencode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3x3 图案锁: the user links points with a finger. Points are indexed 0..8 row by row and a
 * drawing is keyed by the indexes of the touched points, in the order touched.
 */
public class GestureLockView extends View {

    private static final int COLOR_IDLE = Color.GRAY;
    private static final int COLOR_DRAWN = Color.rgb(0x33, 0x99, 0xFF);
    private static final int COLOR_WRONG = Color.RED;

    /**
     * Point centres, filled in onSizeChanged; all zero before the first layout.
     */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    /**
     * Both the hit radius and the drawn circle radius, 0.3 of a cell.
     */
    private float radius;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Indexes of the points touched so far, as '0'..'8'. */
    private final StringBuilder drawn = new StringBuilder();
    /** Finger position while drawing, for the line from the last point to the finger. */
    private float fingerX, fingerY;
    private boolean drawing;

    /**
     * Empty means no key has been set yet.
     */
    private String key = "";
    private boolean result;
    /**
     * False ignores touches and returns false, so they go to other views.
     */
    private boolean canDraw = true;
    /**
     * False draws the touched points and lines red.
     */
    private boolean drawSucceed = true;
    private GestureDrawListener listener;

    public GestureLockView(Context context) {
        super(context);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * True puts the view in "new pattern" mode: while the key is empty, the next drawing becomes
     * the key.
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    /** Shows the last drawing as right or wrong. */
    public void setDrawSucceed(boolean drawSucceed) {
        this.drawSucceed = drawSucceed;
        invalidate();
    }

    public void setOnGestureFinishListener(GestureDrawListener listener) {
        this.listener = listener;
    }

    /** Clears the current drawing. */
    public void reset() {
        drawn.setLength(0);
        drawing = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A square grid of 3x3 cells centred in the view, one point in the middle of each cell.
        float cell = Math.min(w, h) / 3f;
        // In a 300x450 view: cell 100, left 0, top 75, point 4 at (150, 225), radius 30.
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        radius = cell * 0.3f;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2;
            centerY[i] = top + cell * (i / 3) + cell / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            // Returning false for the down event means no more events of that gesture arrive here.
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh drawing and clears the red state of the last one.
                reset();
                drawSucceed = true;
                drawing = true;
                touchPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                touchPoint();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // Lifting without touching any point reports nothing.
                if (drawn.length() > 0) {
                    finishDrawing();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without a result.
                reset();
                break;
            default:
                break;
        }
        // Redraws on every event, so the line follows the finger.
        invalidate();
        return true;
    }

    /** Adds the point under the finger, if any, unless it was already touched. */
    private void touchPoint() {
        for (int i = 0; i < 9; i++) {
            char c = (char) ('0' + i);
            // Only the point under the finger at each event counts, and each point at most once,
            // so a key holds 1 to 9 distinct digits.
            if (Math.hypot(fingerX - centerX[i], fingerY - centerY[i]) <= radius
                    && drawn.indexOf(String.valueOf(c)) < 0) {
                drawn.append(c);
            }
        }
    }

    private void finishDrawing() {
        String drawnKey = drawn.toString();
        boolean success;
        // Only in new-pattern mode with no key yet; once a key is set every drawing is compared
        // with it.
        if (result && TextUtils.isEmpty(key)) {
            // First drawing of a new pattern: it becomes the key.
            key = drawnKey;
            success = true;
        } else {
            // Exact match including order, so "012" does not match "210".
            success = drawnKey.equals(key);
        }
        // Stays red after a failure until the next touch or setDrawSucceed.
        drawSucceed = success;
        if (listener != null) {
            // The drawn key is reported whether or not it matched.
            listener.onDrawResult(success, drawnKey);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = drawSucceed ? COLOR_DRAWN : COLOR_WRONG;

        // Lines between the touched points, then on to the finger while drawing.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 4);
        paint.setColor(color);
        for (int i = 1; i < drawn.length(); i++) {
            // Turns the chars '0'..'8' back into point indexes.
            int from = drawn.charAt(i - 1) - '0';
            int to = drawn.charAt(i) - '0';
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], paint);
        }
        // The line to the finger shows only while the finger is down.
        if (drawing && drawn.length() > 0) {
            int last = drawn.charAt(drawn.length() - 1) - '0';
            canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, paint);
        }

        // The circles: grey rings when idle, a filled centre when touched.
        paint.setStrokeWidth(radius / 10);
        for (int i = 0; i < 9; i++) {
            boolean touched = drawn.indexOf(String.valueOf((char) ('0' + i))) >= 0;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(touched ? color : COLOR_IDLE);
            canvas.drawCircle(centerX[i], centerY[i], radius, paint);
            if (touched) {
                paint.setStyle(Paint.Style.FILL);
                // A filled dot a third of the radius wide marks a touched point.
                canvas.drawCircle(centerX[i], centerY[i], radius / 3, paint);
            }
        }
    }
}
