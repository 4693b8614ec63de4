/*
 * Loads fund records a page at a time through BalancePresenter, which answers in updateListBalance
 * or failed, and shows only the withdrawals through RecordAdapter. The page counter tracks pages
 * of raw records, not shown rows, so a page may add no row at all. Pulling down, or becoming
 * visible again, restarts at page 0. Pulling up asks for the counter's current value.
 */
package com.valdelia.my.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.Balance;
import com.valdelia.iview.IBalanceUI;
import com.valdelia.presenter.BalancePresenter;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录: the money taken out of the balance. There is no list of withdrawals alone, so this
 * pages through the fund records of BalancePresenter and keeps the withdrawals: deal type 0 (支出)
 * with explainId EXPLAIN_WITHDRAW (other payments are 支出 too).
 */
public class PresentRecordFragment extends BaseFragment implements IBalanceUI, TopLayout.TopClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    /** The explainId of a fund record that is a withdrawal. */
    private static final int EXPLAIN_WITHDRAW = 2;
    private TopLayout topLayout;
    private PullToRefreshListView list_record;
    private BalancePresenter balancePresenter;
    /**
     * The index of the next page to ask for. It grows only when a full page arrives.
     */
    private int page = 0;
    /**
     * The filtered withdrawals shown by the adapter, in the order their pages arrived.
     */
    private List<Balance> listRecord = new ArrayList<Balance>();
    private RecordAdapter recordAdapter = new RecordAdapter();

    public static PresentRecordFragment newInstance() {
        PresentRecordFragment fragment = new PresentRecordFragment();
        return fragment;
    }

    public PresentRecordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_present_record, container, false);
        findView(view);
        addListener();
        balancePresenter = new BalancePresenter(this);
        list_record.setAdapter(recordAdapter);
        // The first page is requested as soon as the view exists. The page field outlives the
        // view, so this asks for whatever page it holds.
        balancePresenter.loadBalanceList(page);
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        list_record = (PullToRefreshListView) view.findViewById(R.id.list_record);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        list_record.setOnRefreshListener(this);
        // BOTH allows pulling up for more until a short page switches the list to PULL_FROM_START.
        list_record.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: reload from the first page.
        if (!hidden) {
            onPullDownToRefresh(list_record);
        }
    }

    @Override
    public void updateListBalance(List<Balance> balances) {
        list_record.onRefreshComplete();
        // page still holds the number of the page just asked for, so a reply to page 0 replaces
        // the list and later pages append to it.
        if (page == 0) {
            listRecord.clear();
        }
        // A full page of 12 fund records means more may follow.
        if (balances.size() == 12) {
            // Worked case: 12 records for page 0 set page to 1 and keep pull-up. Then 5 records
            // for page 1 leave page at 1 and allow only pull-down.
            page++;
            list_record.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            list_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        for (Balance balance : balances) {
            // The page size is counted before this filter, so twelve records with no withdrawal
            // among them still advance the page while adding no rows.
            if (balance.getDealType() == 0 && balance.getExplainId() == EXPLAIN_WITHDRAW) {
                listRecord.add(balance);
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void setBalanceMoney(double balance) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 0;
        balancePresenter.loadBalanceList(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the counter's value. After a short page that value was already requested, but
        // PULL_FROM_START then stops pull-up from reaching here.
        balancePresenter.loadBalanceList(page);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String msg) {
        // page is left as it was, so the next pull retries the same page.
        list_record.onRefreshComplete();
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void backImgClick() {
        // Back to the withdrawal form that opened this list.
        onButtonPressed(MyBalanceActivity.BALANCE_CONSTANT.WITH_DRAWAL_FRAGMENT);
    }

    @Override
    public void rightTxtClick() {

    }

    /**
     * One row per record: amount, time and the balance left after it.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listRecord.size();
        }

        @Override
        public Balance getItem(int position) {
            return listRecord.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.present_record_item, parent, false);
            }
            Balance balance = getItem(position);
            ((TextView) convertView.findViewById(R.id.record_money)).setText(StringUtil.getResString(R.string.money_, balance.getAmounts()));
            ((TextView) convertView.findViewById(R.id.record_time)).setText(balance.getDealTime());
            ((TextView) convertView.findViewById(R.id.record_balance)).setText("余额 " + balance.getCurrentBalance());
            return convertView;
        }
    }
}
