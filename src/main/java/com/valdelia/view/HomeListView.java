/*
 * A ListView with a fixed header inflated from fragment_main and a footer that shows load-more
 * status. When scrolling comes to rest on the last row, the state moves to LOADING and the
 * registered IListViewListener is asked to load more; the host then calls stopLoadMore or
 * loadEnable to change the state again. Every state change goes through setState, which updates
 * the footer's text, progress bar and visibility. Row taps are passed to the listener with the
 * header position subtracted.
 */
package com.valdelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.valdelia.R;

/**
 * 重写ListView
 */
public class HomeListView extends ListView implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
    /**
     * Current load state, one of the IListViewListener constants; it starts at NOLOAD, which keeps
     * the footer hidden.
     */
    public int state = IListViewListener.STATE_VIEW_NOLOAD;
    private View footView;
    private TextView tipsView;
    private ProgressBar progressBar;
    private IListViewListener iListViewListener;
    private static final String HINT_LOADING="数据加载中...";
    private static final String HINT_FAILED="加载失败";
    private static final String HINT_NOMAL="没有更多数据";
    public HomeListView(Context context) {
        super(context);
        initView(context);
    }

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        initHeadView(context);
        initFootView(context);
        // Must run after initFootView, because setState touches the footer views.
        setState(state);
        this.setOnScrollListener(this);
        this.setOnItemClickListener(this);
        setFootViewListener();
        setFooterDividersEnabled(false);

    }

    private void  initFootView(Context  context){
        footView = LayoutInflater.from(context).inflate(R.layout.listview_foot_item,null);
        addFooterView(footView);
        tipsView = (TextView) footView.findViewById(R.id.load_more);
        progressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
    }
    private void initHeadView(Context context){
        View headView=LayoutInflater.from(context).inflate(R.layout.fragment_main,null);
        // The header is row 0 of the list, which is why item clicks are shifted by one.
        headView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(headView);
    }
    private void setFootViewListener() {
      footView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              // Tapping the footer requests another load in every state except FAILED.
              if(iListViewListener!=null &&state!=IListViewListener.STATE_VIEW_FAILED){
                  iListViewListener.loadMore();
              }
          }
      });
    }

    /**
     * Sets the footer text, progress bar and visibility for the state.
     */
    private void setState(int stateFlag){
        state = stateFlag;
        switch (stateFlag){
            case IListViewListener.STATE_VIEW_NOLOAD:
                hiddenFootView();
                break;
            case IListViewListener.STATE_VIEW_NOMORE:
                showNormal();
                break;

            case IListViewListener.STATE_VIEW_FAILED:
                setTipsView(HINT_FAILED);
                hiddenProgressbar();
                break;
            case IListViewListener.STATE_VIEW_LOADING:
                showLoading();
                break;

            // LOADMORE only records the state; the footer keeps whatever it last showed.
            case IListViewListener.STATE_VIEW_LOADMORE:
                break;
            default:
                break;
        }
    }

    private void hiddenFootView() {
        footView.setVisibility(View.GONE);
    }

    private void hiddenProgressbar() {
        progressBar.setVisibility(GONE);
    }
    private void setTipsView(int tipsResId){
        tipsView.setText(tipsResId);
    }

    private void  setTipsView(String tips){
        tipsView.setText(tips);
    }

    private void showFootView(){
        footView.setVisibility(View.VISIBLE);
    }
    private void showLoading(){
        showFootView();
        showProgressbar();
        setTipsView(HINT_LOADING);
    }
    private void showNormal(){
        showFootView();
        hiddenProgressbar();
        setTipsView(HINT_NOMAL);
    }

    private void showProgressbar(){
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLastVisiblePosition() {
        return super.getLastVisiblePosition();
    }
    
    /**
     * Marks the end of data: the footer shows the no-more text and scroll-triggered loads stop.
     */
    public final void loadEnable(){
        setState(IListViewListener.STATE_VIEW_NOMORE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Converts the list position to a data index by removing the header, so the first data row
        // at position 1 is reported as 0.
        iListViewListener.itemClick(position-1);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i){
            case SCROLL_STATE_IDLE:
                // At rest with the last row visible (getCount includes header and footer), a load
                // is requested unless the state is NOMORE or a load is already in progress.
                if (iListViewListener != null && getLastVisiblePosition() == (getCount() - 1)) {
                    if (state != IListViewListener.STATE_VIEW_NOMORE
                            && state != IListViewListener.STATE_VIEW_LOADING) {
                        // Entering LOADING first shows the spinner and blocks repeat requests from
                        // later idle events until stopLoadMore or loadEnable changes the state.
                        setState(IListViewListener.STATE_VIEW_LOADING);
                        if (state == IListViewListener.STATE_VIEW_LOADING) {
                            iListViewListener.loadMore();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
    
    public  void  setHomeListViewListener(IListViewListener listener){
        iListViewListener=listener;
    }

    /**
     * Ends a load by switching to LOADMORE, which lets the next scroll to the bottom request again
     * without changing the footer.
     */
    public final void stopLoadMore() {
        setState(IListViewListener.STATE_VIEW_LOADMORE);
    }

    /**
     * Callback for load and click events; the constants are the values stored in state.
     */
    public interface  IListViewListener{
        int STATE_VIEW_NOLOAD=1;
        int STATE_VIEW_FAILED=2;
        int STATE_VIEW_LOADING=3;
        int STATE_VIEW_NOMORE=4;
        int STATE_VIEW_LOADMORE=5;
        void loadMore();
        void itemClick(int postion);
    }
}
