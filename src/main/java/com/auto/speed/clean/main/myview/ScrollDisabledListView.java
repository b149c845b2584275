/*
 * ListView subclass used as the tips dialog's list. Its four constructors mirror ListView's so it
 * can be inflated from XML, and the four-argument form needs API 21. The touch override only
 * delegates to ListView, so touch and scroll handling match a plain ListView.
 */
package com.auto.speed.clean.main.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs,
                                  int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every event straight to ListView with no filtering.
        return super.dispatchTouchEvent(ev);
    }

}
