/*
 * A ListView that adds one footer row and moves it through the numeric states of
 * SwipeRefreshXListView.IListViewListener, calling the listener's loadMore when scrolling stops
 * with the footer in view. setState is the single place that stores the state and updates the
 * footer's visibility, spinner and hint text. The scroll callback and the footer click both read
 * that state to decide whether to load. The owner must register a listener through
 * setLoadMoreListener and report results back through setState, because nothing in this class
 * moves the list out of LOADING by itself.
 */
package com.valdelia.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.valdelia.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = LoadMoreListView.class.getName();
	private static final String HINT_FAILED = "加载失败";
	private static final String HINT_LOADING = "数据加载中...";
	private static final String HINT_NOMAL = "没有更多数据";

	/**
	 * Public and starting at NOLOAD, so the footer is hidden until the first load; the values are
	 * the STATE_VIEW constants, and any other value is stored but leaves the footer unchanged.
	 */
	public int state = SwipeRefreshXListView.IListViewListener.STATE_VIEW_NOLOAD;

	private View footView;
	private TextView tipsView;
	private ProgressBar progressBar;

	private SwipeRefreshXListView.IListViewListener iListViewListener;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The footer must be inflated first because setState and setFootViewListener both touch
	 * footView; setState(state) then applies the initial NOLOAD and hides it.
	 */
	private void init(Context context) {
		initView(context);
		setState(state);
		setOnScrollListener(this);
		setFootViewListener();
		setFooterDividersEnabled(false);
	}

	private void initView(Context context) {
		footView = LayoutInflater.from(context).inflate(
				R.layout.listview_foot_item, null);
		// Added as a list row, so getCount and the last visible position both include it.
		addFooterView(footView);
		tipsView = (TextView) footView.findViewById(R.id.load_more);
		progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
	}

	private void setTipsView(String res) {
		tipsView.setText(res);
	}

	private void setTipsView(int resId) {
		tipsView.setText(resId);
	}

	private void hiddenProgressbar() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	private void showProgressbar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the row's height, so the hidden footer still takes space and still counts as
	 * the last position.
	 */
	private void hiddenFootView() {
		footView.setVisibility(View.INVISIBLE);
	}

	private void showFootView() {
		footView.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		this.showFootView();
		this.showProgressbar();
		this.setTipsView(HINT_LOADING);
	}

	private void showNormal() {
		this.showFootView();
		this.hiddenProgressbar();
		this.setTipsView(HINT_NOMAL);
	}

	/**
	 * 设置脚布局的监听，加载失败时点击重新加载
	 */
	public void setFootViewListener() {
		// This is the retry path: a tap reaches loadMore only when the state is FAILED, and taps
		// in every other state do nothing. The state is not changed here, so it stays FAILED until
		// the owner calls setState.
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iListViewListener != null) {
					int state = LoadMoreListView.this.state;
					if (state == SwipeRefreshXListView.IListViewListener.STATE_VIEW_FAILED) {
						iListViewListener.loadMore();
					}
				}
			}
		});
	}

	/**
	 * 设置状态
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// Stored before the switch, so the scroll and click handlers see the new value even for
		// codes with no case.
		this.state = state;
		switch (state) {
		case SwipeRefreshXListView.IListViewListener.STATE_VIEW_NOLOAD:
			hiddenFootView();
			break;
		// FAILED only changes the text and the spinner; the footer's visibility stays as the
		// previous state left it.
		case SwipeRefreshXListView.IListViewListener.STATE_VIEW_FAILED:
			setTipsView(HINT_FAILED);
			hiddenProgressbar();
			break;
		case SwipeRefreshXListView.IListViewListener.STATE_VIEW_LOADING:
			showLoading();
			break;
		case SwipeRefreshXListView.IListViewListener.STATE_VIEW_NOMORE:
			showNormal();
			break;
		// Hides the footer the same way as NOLOAD; SwipeRefreshXListView.stopLoadMore sets this
		// state after a page arrives, so the next idle stop at the bottom loads again.
		case SwipeRefreshXListView.IListViewListener.STATE_VIEW_LOADMORE:
			hiddenFootView();
			break;
		default:
			break;
		}
	}

	/**
	 * 滚动
	 * 
	 * @param l
	 * @param t
	 * @param oldl
	 * @param oldt
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * 获取最后一个显示的Item的下标
	 * 
	 * @return
	 */
	@Override
	public int getLastVisiblePosition() {
		return super.getLastVisiblePosition();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_FLING:
			Log.i(TAG, "SCROLL_STATE_FLING");

			break;
		case SCROLL_STATE_IDLE:
			Log.i(TAG, "last visible positon" + getLastVisiblePosition());
			if (iListViewListener != null) {
				// getCount includes the footer, so with 10 data rows the count is 11 and the check
				// passes when position 10, the footer, is the last visible row.
				if (getLastVisiblePosition() == (getCount() - 1)) {
					int state = this.state;
					// Any state but NOMORE or LOADING starts a load. A second idle stop during a
					// load does not call loadMore again.
					if (state != SwipeRefreshXListView.IListViewListener.STATE_VIEW_NOMORE
							&& state != SwipeRefreshXListView.IListViewListener.STATE_VIEW_LOADING) {
						state = SwipeRefreshXListView.IListViewListener.STATE_VIEW_LOADING;
						// The footer switches to the spinner before the request starts, and
						// this.state is read back so loadMore runs only once the state is LOADING.
						setState(state);
						state = this.state;
						if (state == SwipeRefreshXListView.IListViewListener.STATE_VIEW_LOADING) {
							iListViewListener.loadMore();
						}
					}
				}
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:

			Log.i(TAG, "touch_scroll");
			break;
		}

	}

	/**
	 * Left empty because loading is decided only when scrolling settles, in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 设置加载更多的监听
	 * 
	 * @param iListViewListener
	 */
	public void setLoadMoreListener(
			SwipeRefreshXListView.IListViewListener iListViewListener) {
		// Also set by SwipeRefreshXListView.setRefreshLoadListener; while it is null, neither the
		// scroll stop nor the footer click loads anything.
		this.iListViewListener = iListViewListener;
	}
}
