/* Stand-in for the 3x3 pattern lock view (library not served here): records the nodes touched
   (0..8, row by row) and reports them on finger up through CallBack. */
package com.reginald.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    public interface CallBack {
        /** Called once on finger up; the return value is not used by this stand-in. */
        int onFinish(Password password);
    }

    public static class Password {
        /** The node sequence as text, e.g. "[0-1-2-5]". */
        public String string;
    }

    private static final int GRID = 3;

    private final List<Integer> nodes = new ArrayList<>();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    private CallBack callBack;
    private long finishTimeout = 0;
    private boolean tracking;
    private float fingerX;
    private float fingerY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        // Only the View superclass receives attrs; no custom XML attributes are read, so grid
        // size, colours and stroke widths stay fixed here, whereas the library view takes such
        // settings from its own layout attributes.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        nodePaint.setStyle(Paint.Style.STROKE);
        nodePaint.setStrokeWidth(2 * density);
        nodePaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(Color.argb(180, 255, 255, 255));
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** How long (ms) a finished pattern stays drawn before the view clears itself; 0 = at once. */
    public void setFinishTimeout(long timeoutMs) {
        this.finishTimeout = Math.max(0, timeoutMs);
    }

    /** Clears the drawn pattern. */
    public void reset() {
        removeCallbacks(clearRunnable);
        nodes.clear();
        tracking = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                tracking = true;
                touchAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        touchAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    touchAt(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    touchAt(event.getX(), event.getY());
                    finishPattern();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void touchAt(float x, float y) {
        fingerX = x;
        fingerY = y;
        int node = nodeAt(x, y);
        if (node >= 0 && !nodes.contains(node)) {
            nodes.add(node);
        }
        invalidate();
    }

    /** The node whose cell of the 3x3 grid holds (x, y), or -1 if outside the view. */
    private int nodeAt(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height) {
            return -1;
        }
        int column = Math.min(GRID - 1, (int) (x * GRID / width));
        int row = Math.min(GRID - 1, (int) (y * GRID / height));
        return row * GRID + column;
    }

    private void finishPattern() {
        tracking = false;
        invalidate();
        if (nodes.isEmpty()) {
            return;
        }
        Password password = new Password();
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < nodes.size(); i++) {
            if (i > 0) {
                text.append('-');
            }
            text.append(nodes.get(i));
        }
        password.string = text.append(']').toString();
        if (callBack != null) {
            callBack.onFinish(password);
        }
        removeCallbacks(clearRunnable);
        if (finishTimeout > 0) {
            postDelayed(clearRunnable, finishTimeout);
        } else {
            reset();
        }
    }

    private float centerX(int node) {
        return (node % GRID + 0.5f) * getWidth() / GRID;
    }

    private float centerY(int node) {
        return (node / GRID + 0.5f) * getHeight() / GRID;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / (GRID * 6f);
        for (int i = 1; i < nodes.size(); i++) {
            int from = nodes.get(i - 1);
            int to = nodes.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        if (tracking && !nodes.isEmpty()) {
            int last = nodes.get(nodes.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        for (int node = 0; node < GRID * GRID; node++) {
            boolean selected = nodes.contains(node);
            canvas.drawCircle(centerX(node), centerY(node), radius,
                    selected ? selectedPaint : nodePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clearRunnable);
        super.onDetachedFromWindow();
    }
}
