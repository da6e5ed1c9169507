// Stand-in for the unserved library TabIndicatorView (com.zhl.tabindicatorview): only the members this app calls.
package com.zhl.tabindicatorview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

// One tab: filled when checked, outlined when not.
public class TabItemView extends TextView {

    private static final int COLOR = 0xFF3F51B5;
    private final GradientDrawable bg = new GradientDrawable();

    TabItemView(Context context, String title, int textSizePx) {
        super(context);
        setText(title);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        setPadding(0, textSizePx / 4, 0, textSizePx / 4);
        bg.setStroke(2, COLOR);
        setBackground(bg);
        setChecked(false);
    }

    void setChecked(boolean checked) {
        bg.setColor(checked ? COLOR : Color.WHITE);
        setTextColor(checked ? Color.WHITE : COLOR);
    }
}
