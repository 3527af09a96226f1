/*
 * Draws a grey full ring, then a coloured arc of value out of maxValue that starts at the top and
 * runs clockwise, then optional centre text from the generator. When the JSON object has positive
 * numbers under the KEYS names, the arc is split among them in proportion, each part in the COLORS
 * entry with the same index. Otherwise the arc is drawn in one colour. Both setters only store
 * their values and request a redraw; onDraw works out all geometry from the current size.
 */
package vn.rallerel.batterydoctor.batterysaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.json.JSONObject;

/**
 * Ring showing progress out of 100 with a generated centre text; the used part is split into
 * colours by the category byte sums of the JSON object, when it has them.
 */
public class QMUIProgressBar extends View {
    /**
     * KEYS and COLORS are paired by index and must stay the same length.
     */
    private static final String[] KEYS = {"AudioDaXiao", "VideoDaXiao", "ApkDaXiao", "ImageDaXiao", "DocDaXiao", "OtherDaXiao"};
    private static final int[] COLORS = {0xFFFF9800, 0xFFE91E63, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0, 0xFF607D8B};
    private final int maxValue = 100;
    private int value;
    private QMUIProgressBarTextGenerator textGenerator;
    private JSONObject sizes;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.BUTT);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setQMUIProgressBarTextGenerator(QMUIProgressBarTextGenerator textGenerator, JSONObject sizes, Context context) {
        this.textGenerator = textGenerator;
        this.sizes = sizes;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so setProgress(150) shows a full arc and -5 an empty one.
        value = Math.max(0, Math.min(progress, maxValue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 200×300 view: size is 200, stroke is 20, and rect runs from (10, 60) to (190,
        // 240). The stroke is centred on that rect, so the ring fills the centred 200-pixel square
        // exactly.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        ringPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        rect.set(left, top, left + size - stroke, top + size - stroke);

        ringPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(rect, 0, 360, false, ringPaint);

        float sweep = 360f * value / maxValue;
        long total = 0;
        long[] parts = new long[KEYS.length];
        for (int i = 0; sizes != null && i < KEYS.length; i++) {
            // Missing keys read as 0 and negative values are raised to 0, so they neither shrink
            // the arc nor produce backward sweeps.
            parts[i] = Math.max(0, sizes.optLong(KEYS[i], 0));
            total += parts[i];
        }
        float start = -90;
        if (total > 0) {
            for (int i = 0; i < KEYS.length; i++) {
                // Each category gets its byte share of the progress sweep. With value 40 the sweep
                // is 144°, and sizes 1 and 3 under the first two keys give 36° and 108°.
                float part = sweep * parts[i] / total;
                ringPaint.setColor(COLORS[i]);
                canvas.drawArc(rect, start, part, false, ringPaint);
                start += part;
            }
        } else {
            ringPaint.setColor(COLORS[3]);
            canvas.drawArc(rect, start, sweep, false, ringPaint);
        }

        if (textGenerator != null) {
            textPaint.setTextSize(size / 6f);
            String text = textGenerator.generateText(this, value, maxValue);
            // Offsetting by half of ascent plus descent centres the glyphs, not the baseline, on
            // the view's vertical middle.
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    public interface QMUIProgressBarTextGenerator {
        String generateText(QMUIProgressBar progressBar, int value, int maxValue);
    }
}
