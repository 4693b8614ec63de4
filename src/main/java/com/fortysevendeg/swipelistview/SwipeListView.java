package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List of SwipeView rows: a touch goes to the row under the finger first, so a sideways drag
 * slides that row open or closed instead of scrolling the list.
 */
public class SwipeListView extends ListView {

    /**
     * The row touched last.
     */
    public static SwipeView mSwipeView;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            mSwipeView = null;
            if (position != INVALID_POSITION) {
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SwipeView) {
                    mSwipeView = (SwipeView) child;
                }
            }
        }
        if (mSwipeView != null && mSwipeView.onRequireTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSwipeView = null;
    }
}
