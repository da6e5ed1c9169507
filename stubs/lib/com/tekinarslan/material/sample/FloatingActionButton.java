// Stand-in for the unserved FloatingActionButton of com.tekinarslan.material.sample: only the members this app calls.
package com.tekinarslan.material.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

// A filled circle with the icon in its middle. It is blue until setBackgroundColor; it darkens
// while pressed.
public class FloatingActionButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2196F3);
        shade.setColor(0x40000000);
        setClickable(true);
    }

    public void setDrawableIcon(Drawable drawable) {
        icon = drawable;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f, r = Math.min(x, y);
        canvas.drawCircle(x, y, r, paint);
        if (isPressed()) canvas.drawCircle(x, y, r, shade);
        if (icon != null) {
            int h = (int) (r / 2);
            icon.setBounds((int) x - h, (int) y - h, (int) x + h, (int) y + h);
            icon.draw(canvas);
        }
    }
}
