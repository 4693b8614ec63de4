/*
 * Wraps a LoadMoreListView in a SwipeRefreshLayout and sends pull-to-refresh, load-more and item
 * clicks to one IListViewListener. The constructor inflates a layout into itself and looks up the
 * inner list, so that layout must contain a LoadMoreListView with the id listview. Pulls reach
 * refresh through onRefresh, and the bottom footer reaches loadMore through the inner list. The
 * owner reports results with stopRefresh, stopLoadMore, noMore or setMode, which end in
 * setRefreshing or LoadMoreListView.setState.
 */
package com.valdelia.xlistview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.example.valdelia.R;

/***
 * 封包了谷歌的SwipeRefreshLayout下拉控件 1.刷新 2.自动加载更多 3.拖拽往下回弹 4.Item点击 5.Item长按功能
 * 
 */
public class SwipeRefreshXListView extends  SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{
	/**
	 * Set from the inflated layout; the one-argument constructor delegates to the two-argument one,
	 * which inflates it.
	 */
	private LoadMoreListView listView;
	/**
	 * Kept for setDiverHeight, which needs it to load the divider drawable.
	 */
	private Context context;

	public SwipeRefreshXListView(Context context) {
		this(context, null);
	}

	public SwipeRefreshXListView(Context context, AttributeSet attrs) {
	    super(context,attrs);
		this.context = context;
		// attachToRoot is true, so the inflated views become children of this layout and the
		// findViewById below can reach them.
		LayoutInflater.from(context).inflate(R.layout.list_view_widget, this,true);
		// findViewById()只能初始化自己控件内声明的参数，如果写在这个类的init()初始化的话，只能是找自己中的控件
		listView = (LoadMoreListView) findViewById(R.id.listview);
		// 设置刷新的颜色
		this.setColorSchemeResources(R.color.color_lightblue);
		// 设置刷新的监听
		this.setOnRefreshListener(this);
		// 设置点击监听
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public boolean canChildScrollUp() {
		// The refresh gesture can start only when the list cannot scroll further up (direction
		// -1); while listView is still null, the default check is used.
		if (listView != null) {
	        return ViewCompat.canScrollVertically(listView, -1);
	    }
		return super.canChildScrollUp();
	}

    /**
     * API 21
     * @param diverHeight
     * @param resid
     */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setDiverHeight(int diverHeight, int resid){
		listView.setDividerHeight(diverHeight);
		// 设置分隔线
		listView.setDivider(context.getDrawable(resid));
	}
	
	// 刷新onRefresh
	public IListViewListener listViewListener;

	/**
	 * The STATE_VIEW constants are the values LoadMoreListView.setState switches on;
	 * STATE_VIEW_REFRESH has no case there and is only stored.
	 */
	public static interface IListViewListener {
		// 无加载更多的状态
		int STATE_VIEW_NOLOAD = 1;
		// 加载失败
		int STATE_VIEW_FAILED = 2;
		// 等待加载
		int STATE_VIEW_LOADING = 3;
		// 没有更多数据了
		int STATE_VIEW_NOMORE = 4;

		int STATE_VIEW_LOADMORE = 5;

		int STATE_VIEW_REFRESH = 6;

		void refresh();

		void loadMore();

		void itemClick(View view, int position);
	}

	@Override
	public void onRefresh() {
		listViewListener.refresh();
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public final void stopRefresh() {
		setRefreshing(false);
	}

	public final void stopLoadMore() {
		// Hides the footer and allows the bottom trigger again once a page has been delivered.
		setMode(IListViewListener.STATE_VIEW_LOADMORE);
	}

	public final void setMode(int state) {
		listView.setState(state);
	}

	public final void onRefreshComplete() {
		stopRefresh();
		// Ends both the top spinner and the footer state, for use after either kind of load.
		stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 如果设置了监听
		if (listViewListener != null) {
			listViewListener.itemClick(view, position);
		}
	}

	public final void noMore() {
		// Shows the final hint and blocks further scroll-triggered loads until another mode is
		// set.
		setMode(IListViewListener.STATE_VIEW_NOMORE);
	}

	/**
	 * 将各种监听合并成一个
	 * 
	 * @param listViewListener
	 */
	public void setRefreshLoadListener(IListViewListener listViewListener) {
		// The same listener serves refresh, item clicks and load-more, and it replaces any earlier
		// one in both places.
		this.listViewListener = listViewListener;
		listView.setLoadMoreListener(listViewListener);
	}

	public interface IListViewLongClickListener {
		void longClick(int position);
	}

	public void setItemLongClickListener(
			final IListViewLongClickListener itemLongClickListener) {
		listView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (itemLongClickListener != null) {
							itemLongClickListener.longClick(position);
						}
						// Always returns true, so the long press is consumed even when no listener
						// was given.
						return true;
					}
				});
	}
}
