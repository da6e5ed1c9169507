// Stand-in for the unserved library TabIndicatorView (com.zhl.tabindicatorview): only the members this app calls.
package com.zhl.tabindicatorview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zhl.tabindicatorview.bean.TabItem;

import java.util.ArrayList;

// A row of equal tabs; tapping one checks it and reports its position.
public class TabIndicatorView extends LinearLayout {

    public interface OnTabItemCheckListener {
        void onTabItemCheck(TabItemView itemTabView, int position);
    }

    private int textSize = 40;

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    // In px; applies to the tabs built by the next initTabs.
    public void setTabTextSize(int size) {
        textSize = size;
    }

    public void initTabs(ArrayList<TabItem> items, final OnTabItemCheckListener listener) {
        removeAllViews();
        for (final TabItem item : items) {
            final TabItemView tab = new TabItemView(getContext(), item.title, textSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultCheckedPos(indexOfChild(tab));
                    listener.onTabItemCheck(tab, item.position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    // Only marks the tab; the listener is not called.
    public void setDefaultCheckedPos(int pos) {
        for (int i = 0; i < getChildCount(); i++) ((TabItemView) getChildAt(i)).setChecked(i == pos);
    }
}
