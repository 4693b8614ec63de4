// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves; written from the project's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView (built from the same XML attributes, id android.R.id.list) whose header and footer
 * are the loading layouts, so item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context, attrs));
        ListView list = getRefreshableView();
        list.setId(android.R.id.list);
        list.addHeaderView(startLayout, null, false);
        list.addFooterView(endLayout, null, false);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
