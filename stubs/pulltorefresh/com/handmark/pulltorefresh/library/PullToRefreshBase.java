// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves; written from the project's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A frame around one scrolling view. Dragging past its top (or, in BOTH mode, past its bottom)
 * by more than PULL_DP and letting go starts a refresh: the loading layout of that end shows the
 * refreshing label and the listener hears onPullDownToRefresh (or onPullUpToRefresh) on the main
 * thread, until onRefreshComplete. pull(boolean) does what such a drag does.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    private static final int PULL_DP = 64;

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH;

        boolean allows(boolean fromStart) {
            return fromStart ? this != DISABLED : this == BOTH;
        }
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    /** Sets the labels on the loading layouts that getLoadingLayoutProxy chose. */
    public class LoadingLayoutProxy {
        private final boolean start, end;

        LoadingLayoutProxy(boolean start, boolean end) {
            this.start = start;
            this.end = end;
        }

        public void setPullLabel(CharSequence label) {
            if (start) startLayout.pullLabel = label;
            if (end) endLayout.pullLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            if (start) startLayout.refreshingLabel = label;
            if (end) endLayout.refreshingLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            if (start) startLayout.releaseLabel = label;
            if (end) endLayout.releaseLabel = label;
        }
    }

    /** The label of one end; it takes no room while the label is hidden. */
    static class LoadingLayout extends FrameLayout {
        CharSequence pullLabel = "下拉刷新", releaseLabel = "松开刷新", refreshingLabel = "正在加载...";
        private final TextView text;

        LoadingLayout(Context context) {
            super(context);
            text = new TextView(context);
            text.setGravity(android.view.Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, pad, 0, pad);
            text.setVisibility(GONE);
            addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        void show(CharSequence label) {
            text.setText(label);
            text.setVisibility(label == null ? GONE : VISIBLE);
        }
    }

    protected final LoadingLayout startLayout, endLayout;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2 listener;
    private boolean refreshing;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        this.refreshableView = refreshableView;
        startLayout = new LoadingLayout(context);
        endLayout = new LoadingLayout(context);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayoutProxy(includeStart, includeEnd);
    }

    /** Starts a refresh from the start, as a pull down would, whatever the mode. */
    public final void setRefreshing() {
        refresh(true);
    }

    public final void setRefreshing(boolean doScroll) {
        refresh(true);
    }

    /** What a finished drag does: refreshes from that end, if the mode allows it. */
    public final void pull(boolean fromStart) {
        if (mode.allows(fromStart)) {
            refresh(fromStart);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        startLayout.show(null);
        endLayout.show(null);
    }

    private void refresh(final boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        (fromStart ? startLayout : endLayout).show((fromStart ? startLayout : endLayout).refreshingLabel);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && refreshing) {
                    if (fromStart) {
                        listener.onPullDownToRefresh(PullToRefreshBase.this);
                    } else {
                        listener.onPullUpToRefresh(PullToRefreshBase.this);
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!refreshing) {
            float dy = ev.getY() - downY;
            boolean fromStart = dy > 0;
            boolean canPull = mode.allows(fromStart)
                    && !refreshableView.canScrollVertically(fromStart ? -1 : 1);
            boolean far = Math.abs(dy) >= PULL_DP * getResources().getDisplayMetrics().density;
            LoadingLayout layout = fromStart ? startLayout : endLayout;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    (fromStart ? endLayout : startLayout).show(null);
                    layout.show(canPull ? (far ? layout.releaseLabel : layout.pullLabel) : null);
                    break;
                case MotionEvent.ACTION_UP:
                    layout.show(null);
                    if (canPull && far) {
                        refresh(fromStart);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    layout.show(null);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
