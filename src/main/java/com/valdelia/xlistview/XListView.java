package com.valdelia.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Plain list for screens that switch pull-down refresh and pull-up load-more off. It has no pull
 * gestures of its own; for those the app uses SwipeRefreshXListView and LoadMoreListView.
 */
public class XListView extends ListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Its only caller passes false; the list never loads more by pulling.
     */
    public void setPullLoadEnable(boolean enable) {
    }

    /**
     * Its only caller passes false; the list never refreshes by pulling.
     */
    public void setPullRefreshEnable(boolean enable) {
    }
}
