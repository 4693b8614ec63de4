/*
 * Shows messages page by page with pull-to-refresh at both ends, loading through a presenter that
 * calls updateList back with each page. Creating the view loads page 0; pulling down resets the
 * page and the gathered rows and reloads, and pulling up requests the current page. updateList
 * adds each non-empty page to listMsg and gives the adapter a copy. It moves page forward only
 * when a page holds at least 12 rows; otherwise it turns off pull-up. Tapping a row hands its Msg
 * to MsgActivity.showMsg, so the host must be that activity.
 */
package com.valdelia.msgcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.valdelia.R;
import com.valdelia.adapter.MsgListAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.Msg;
import com.valdelia.iview.IMsgUI;
import com.valdelia.presenter.MsgListPresenter;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.MultiStateView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MsgListFragment extends BaseFragment implements IMsgUI, PullToRefreshBase.OnRefreshListener2 {

    /**
     * list view
     */
    private PullToRefreshListView xListView;

    /**
     * list msg adapter
     */
    private MsgListAdapter msgListAdapter;

    /**
     * 数据来源
     */
    private List<Msg> listMsg;

    /**
     * Page index sent to the presenter: starts at 0 and advances only after a full page arrives.
     */
    private int page = 0;

    private MultiStateView multiStateView;

    private MsgListPresenter msgListPresenter;


    public static MsgListFragment newInstance() {
        MsgListFragment fragment = new MsgListFragment();
        return fragment;
    }

    public MsgListFragment() {
        // Created in the constructor, so the presenter exists before any view is built.
        msgListPresenter = new MsgListPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_layout, container, false);
        findView(view);
        addListener();
        setData();
        return view;
    }

    @Override
    protected void findView(View view) {
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        xListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        // Both ends start enabled; updateList narrows this to pull-from-start once a short or
        // empty page shows there is no more.
        xListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Passing true, true applies the same labels to the header and the footer loading layouts.
        xListView.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
        xListView.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading));
        xListView.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load));
    }

    @Override
    protected void addListener() {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MsgActivity.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MsgActivity) getActivity()).showMsg((Msg) parent.getItemAtPosition(position));
            }
        });
    }

    private void setData() {
        // Created before the first load so the refresh callbacks and updateList find it non-null;
        // it is recreated each time the view is rebuilt.
        listMsg = new ArrayList<>();
        msgListAdapter = new MsgListAdapter(getActivity());
        xListView.setAdapter(msgListAdapter);
        xListView.setOnRefreshListener(this);
        msgListPresenter.loadData(page);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateList(List<Msg> listMsg) {
        // Stops the refresh indicator first, so it ends for every result, including an empty one.
        xListView.onRefreshComplete();
        if (listMsg.size() == 0) {
            // An empty page means there is nothing further to pull up for.
            xListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The empty state appears only when nothing has been gathered; an empty later page
            // leaves earlier rows on screen.
            if (this.listMsg.isEmpty()) {
                // empty state
                multiStateView.setViewState(2);
            }
        } else {
            // content state
            multiStateView.setViewState(0);
            // Worked example: 12 rows move page from 0 to 1 and keep pull-up on; 7 rows leave page
            // at 0 and disable pull-up.
            if (listMsg.size() < 12) {
                xListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                xListView.setMode(PullToRefreshBase.Mode.BOTH);
                page += 1;
            }
            this.listMsg.addAll(listMsg);
            // The adapter receives a copy, so later clear or addAll on listMsg does not change the
            // rows on screen until the next refresh call.
            msgListAdapter.refreshData(new ArrayList<>(this.listMsg));
        }
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String string) {
        ToastUtil.showToast(getActivity(), string);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting both page and rows makes the reply start the list over from the first page.
        page = 0;
        listMsg.clear();
        msgListPresenter.loadData(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the page that the last full page advanced to, so the next rows are appended.
        msgListPresenter.loadData(page);
    }
}
