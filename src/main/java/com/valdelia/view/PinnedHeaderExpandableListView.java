package com.valdelia.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps a header for the first visible group drawn over its top. The header
 * view comes from the OnHeaderUpdateListener, which also fills it in whenever that group changes.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private OnHeaderUpdateListener headerUpdateListener;
    private View headerView;
    /** The group the header was last filled for; -1 until it is filled, or after the data changed. */
    private int headerGroup = -1;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            headerGroup = -1;
        }

        @Override
        public void onInvalidated() {
            headerGroup = -1;
        }
    };

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        headerView = listener == null ? null : listener.getPinnedHeader();
        headerGroup = -1;
        refreshHeader();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        if (getExpandableListAdapter() != null) {
            getExpandableListAdapter().unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        headerGroup = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && firstVisibleGroup() >= 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    private int firstVisibleGroup() {
        if (getExpandableListAdapter() == null || getCount() == 0) {
            return -1;
        }
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    /**
     * Fills the header when the first visible group is another than the one it was last filled
     * for, or the data changed, then measures and lays it out across the top. Filling it only then
     * keeps a listener that changes other views from setting off layout after layout.
     */
    private void refreshHeader() {
        if (headerView == null) {
            return;
        }
        int group = firstVisibleGroup();
        if (group >= 0 && group != headerGroup) {
            headerGroup = group;
            headerUpdateListener.updatePinnedHeader(headerView, group);
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerView.measure(widthSpec, heightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
    }

    public interface OnHeaderUpdateListener {
        /**
         * The header view, asked for once when the listener is set.
         */
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }
}
