/*
 * Wraps a single horizontal LinearLayout in the scroll view and rebuilds that row's children from
 * the adapter on each setAdapter call, with no view recycling.
 */
package com.lanrania.smartrankers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row that shows every row of the adapter given to setAdapter.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * A HorizontalScrollView holds at most one direct child, so every item goes into this row.
     */
    private final LinearLayout row;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Clearing first makes a second call replace the items instead of appending; getView gets
        // null as convertView, so each item is built fresh.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
