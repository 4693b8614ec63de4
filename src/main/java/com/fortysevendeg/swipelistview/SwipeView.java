package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.example.valdelia.R;

/**
 * List row that slides left to show a delete area (R.id.holder) beside its content. SwipeListView
 * hands it the touches; the OnSlideListener hears when a slide starts and whether the row ended
 * open (SLIDE_STATUS_ON) or closed (SLIDE_STATUS_OFF).
 */
public class SwipeView extends LinearLayout {

    private FrameLayout contentView;
    private ViewGroup holder;
    private Scroller scroller;
    private OnSlideListener onSlideListener;
    private int lastX, lastY;
    private boolean dragging;

    public SwipeView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        LayoutInflater.from(context).inflate(R.layout.swipe_view_merge, this, true);
        contentView = (FrameLayout) findViewById(R.id.view_content);
        holder = (ViewGroup) findViewById(R.id.holder);
    }

    public void setContentItemView(android.view.View view) {
        contentView.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * Closes the row.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * Takes one touch event from the list. Returns true while the row is being dragged sideways,
     * so that the list neither scrolls nor clicks.
     */
    public boolean onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                notifySlide(OnSlideListener.SLIDE_STATUS_START_SCROLL);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // Only a mostly sideways move drags the row.
                if (dragging || Math.abs(deltaX) > 2 * Math.abs(deltaY)) {
                    dragging = true;
                    int newScrollX = Math.max(0, Math.min(holder.getWidth(), scrollX - deltaX));
                    scrollTo(newScrollX, 0);
                    consumed = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // More than half of the delete area showing opens the row; less closes it.
                int target = scrollX > holder.getWidth() / 2 ? holder.getWidth() : 0;
                smoothScrollTo(target);
                notifySlide(target == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON);
                consumed = dragging;
                dragging = false;
                break;
        }
        lastX = x;
        lastY = y;
        return consumed;
    }

    private void notifySlide(int status) {
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, status);
        }
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
