/*
 * Shows a shop's rating scores and a paged list of customer comments, with pull down to reload and
 * pull up to load more. The presenter is built in the constructor and asked to load in onStart and
 * on each pull. pageNo is shared paging state, exposed through getPageNo and getPageSize: it is
 * reset to 0 for a fresh load and advanced in updteComment only after a full page arrives.
 */
package com.valdelia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.ShopCommentAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.TakeawayComment;
import com.valdelia.iview.ITakewayCommentUI;
import com.valdelia.presenter.ShopCommentPresenter;
import com.valdelia.util.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 店铺详情评论
 */
public class ShopEvaluationFragment extends BaseFragment implements ITakewayCommentUI, PullToRefreshBase.OnRefreshListener2 {
    private TextView synthesize_score, taste_score, delivermeals_score;
    private ProgressBar synthesize_bar, taste_bar, delivermeals_bar;
    private PullToRefreshListView xListView;
    private ShopCommentAdapter shopCommentAdapter;
    private List<TakeawayComment> takeawayComments;
    /**
     * Index of the next page to request; 0 means the next result replaces the list instead of
     * extending it.
     */
    private int pageNo = 0;
    private ShopCommentPresenter shopCommentPresenter;

    public static ShopEvaluationFragment newInstance() {
        ShopEvaluationFragment shopEvaluationFragment = new ShopEvaluationFragment();
        return shopEvaluationFragment;
    }

    public ShopEvaluationFragment() {
        // Created in the constructor so the presenter exists before any view does; the comment
        // list starts empty.
        shopCommentPresenter = new ShopCommentPresenter(this);
        takeawayComments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_evaluation, container, false);
        findView(view);
        addListener();
        setData();
        return view;
    }

    @Override
    protected void findView(View view) {
        synthesize_score = (TextView) view.findViewById(R.id.synthesize_score);
        taste_score = (TextView) view.findViewById(R.id.taste_score);
        delivermeals_score = (TextView) view.findViewById(R.id.delivermeals_score);
        synthesize_bar = (ProgressBar) view.findViewById(R.id.synthesize_bar);
        taste_bar = (ProgressBar) view.findViewById(R.id.taste_bar);
        delivermeals_bar = (ProgressBar) view.findViewById(R.id.delivermeals_bar);
        xListView = (PullToRefreshListView) view.findViewById(R.id.xlist_comment);
        xListView.setOnRefreshListener(this);
        // BOTH allows pull down and pull up; updteComment narrows this to pull down only once a
        // short page arrives.
        xListView.setMode(PullToRefreshBase.Mode.BOTH);
        xListView.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
        xListView.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading));
        xListView.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load));
    }

    @Override
    protected void addListener() {

    }

    private void setData() {
        shopCommentAdapter = new ShopCommentAdapter(getActivity());
        xListView.setAdapter(shopCommentAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Every return to the foreground restarts from the first page.
        pageNo = 0;
        shopCommentPresenter.loadData();
    }

    @Override
    public void onClick(View v) {

    }

    /***
     * 店铺 评分
     *
     * @param score
     */
    @Override
    public void setScore(double score) {
        synthesize_score.setText(StringUtil.getResString(R.string.compre_score, score));
        // The bar takes the whole-number part of the score, so 4.7 draws as 4.
        synthesize_bar.setProgress((int) score);
    }

    @Override
    public void setTasteScore(double score) {
        taste_score.setText(StringUtil.getResString(R.string.taste_score, score));
        taste_bar.setProgress((int) score);
    }

    @Override
    public void setDeliverMealsScore(double score) {
        delivermeals_score.setText(StringUtil.getResString(R.string.delivermeals_score, score));
        delivermeals_bar.setProgress((int) score);
    }

    @Override
    public void updteComment(List<TakeawayComment> takeawayComments) {
        // The refresh spinner is stopped first so it ends even when the result is empty.
        xListView.onRefreshComplete();
        // An empty result changes nothing: the list is not cleared, pageNo stays put and the pull
        // mode is unchanged.
        if (takeawayComments.size() != 0) {
            // 第一页数据替换已有列表
            if (pageNo == 0) {
                this.takeawayComments.clear();
            }
            this.takeawayComments.addAll(takeawayComments);
            shopCommentAdapter.refreshData(this.takeawayComments);
            // A page shorter than the page size is treated as the last one. For example a first
            // load of 12 moves pageNo to 1, and a second load of 5 is appended and turns off
            // pull-up loading.
            if (takeawayComments.size() < 12) {
                xListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                xListView.setMode(PullToRefreshBase.Mode.BOTH);
                pageNo++;
            }
        }
    }

    @Override
    public int getBizId() {

        return getActivity().getIntent().getIntExtra("bizId", 0);
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public int getPageSize() {
        // Must match the 12 used as the last-page threshold in updteComment.
        return 12;
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String message) {
        // Only the spinner is stopped; the list, page and mode are kept so the user can pull
        // again.
        xListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageNo = 0;
        shopCommentPresenter.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageNo is not reset here, so this requests the page after the last full one received.
        shopCommentPresenter.loadData();
    }
}
