// Stand-in for the unserved library DiscreteSeekBar (org.adw.library.widgets.discreteseekbar): only the members this app calls.
// Range and value come from the layout's android:min / android:max / android:progress (default 0..100).
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Extends the platform SeekBar, whereas the library's own class extends View, so inherited SeekBar
 * methods exist only in this stub.
 */
public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);
        void onStartTrackingTouch(DiscreteSeekBar seekBar);
        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private boolean popup = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Wraps l in the single OnSeekBarChangeListener slot, so a later setOnSeekBarChangeListener
     * call silently drops it.
     */
    public void setOnProgressChangeListener(final OnProgressChangeListener l) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int value, boolean fromUser) {
                l.onProgressChanged(DiscreteSeekBar.this, value, fromUser);
            }
            @Override
            public void onStartTrackingTouch(SeekBar s) {
                l.onStartTrackingTouch(DiscreteSeekBar.this);
                // A tap that does not move the value still reports it before the release.
                l.onProgressChanged(DiscreteSeekBar.this, getProgress(), true);
            }
            @Override
            public void onStopTrackingTouch(SeekBar s) {
                l.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public void setIndicatorPopupEnabled(boolean enabled) {
        popup = enabled;
    }

    // While dragging, the value is shown in a bubble over the thumb.
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!popup || !isPressed() || getThumb() == null) return;
        Rect b = getThumb().getBounds();
        String s = Integer.toString(getProgress());
        float x = getPaddingLeft() - getThumbOffset() + b.exactCenterX(), y = getPaddingTop() + b.exactCenterY();
        paint.setColor(0xFF00796B);
        canvas.drawCircle(x, y, Math.max(b.height(), paint.measureText(s) + paint.getTextSize() / 2) / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(s, x, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
