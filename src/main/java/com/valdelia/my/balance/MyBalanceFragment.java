/*
 * Shows the user's account balance and a paged list of account transactions with pull-to-refresh.
 * onCreateView binds the views, wires listeners, then creates the BalancePresenter, asks it for
 * the balance and schedules the first list load. The presenter reports back through
 * setBalanceMoney, updateListBalance and failed. The page counter and listBalance are shared
 * between the pull handlers, which choose the page to request, and updateListBalance, which
 * decides whether to replace or append and whether more pages may follow. Showing the fragment
 * again after it was hidden resets both and reloads everything.
 */
package com.valdelia.my.balance;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.Balance;
import com.valdelia.iview.IBalanceUI;
import com.valdelia.presenter.BalancePresenter;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的余额
 *
 */
public class MyBalanceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, IBalanceUI,
        TopLayout.TopClickListener {
    private TopLayout topLayout;// 上边布局
    private TextView my_balance_txt_title;// 余额 txt
    private Button recharge_btn;// 充值 btn
    private Button withdrawals_btn;// 提现 btn
    private PullToRefreshListView list_mybalance;// 上下拉刷新
    private BalancePresenter balancePresenter;// 控制逻辑
    /**
     * Next page to request. It is reset to 0 on pull-down and on re-show, and only
     * updateListBalance advances it, after a full page.
     */
    private int page = 0;// 页数
    /**
     * Holds all loaded pages in order. After the first refrshData call, the adapter reads this
     * same list object.
     */
    private List<Balance> listBalance;// 账户流水列表
    private ListMyBalanceAdapter listMyBalanceAdapter;

    public static MyBalanceFragment newInstance() {
        MyBalanceFragment fragment = new MyBalanceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_balance, container, false);
        // findView must run first, because addListener and setData dereference the views it
        // assigns.
        findView(view);
        addListener();
        setData();
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        my_balance_txt_title = (TextView) view.findViewById(R.id.my_balance_txt_title);
        recharge_btn = (Button) view.findViewById(R.id.recharge_btn);
        withdrawals_btn = (Button) view.findViewById(R.id.withdrawals_btn);
        list_mybalance = (PullToRefreshListView) view.findViewById(R.id.list_mybalance);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        my_balance_txt_title.setOnClickListener(this);
        recharge_btn.setOnClickListener(this);
        withdrawals_btn.setOnClickListener(this);
        list_mybalance.setOnRefreshListener(this);
        // BOTH allows pull-down to reload page 0 and pull-up to fetch the next page.
        // updateListBalance later narrows this when a page comes back short.
        list_mybalance.setMode(PullToRefreshBase.Mode.BOTH);
        // Passing (true, true) applies each label to both the header and the footer loading
        // layouts.
        list_mybalance.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
        list_mybalance.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading));
        list_mybalance.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load));
    }

    private void setData() {
        // The presenter gets this fragment as its IBalanceUI, so its results come back through the
        // callbacks below.
        balancePresenter = new BalancePresenter(this);
        balancePresenter.getBalanceMoney();
        listBalance = new ArrayList<Balance>();
        listMyBalanceAdapter = new ListMyBalanceAdapter(getActivity());
        list_mybalance.setAdapter(listMyBalanceAdapter);
        // After 800 ms, setRefreshing starts a pull-down refresh in code. This runs
        // onPullDownToRefresh, so the first list request goes out with page 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list_mybalance.setRefreshing();
            }
        }, 800);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_btn:
                // Passes a screen tag to the base class's onButtonPressed. The withdrawal and
                // bank-card tags below work the same way.
                onButtonPressed("RECHARGE_FRAGMENT");
                break;
            case R.id.withdrawals_btn:
                onButtonPressed("WITH_DRAWAL_FRAGMENT");
                break;
            default:
                break;
        }
    }

    @Override
    public void backImgClick() {
        // Finishes the host activity through AppManagerUtil. overridePendingTransition then sets
        // the exit animation: the next screen holds while this one slides out to the right.
        AppManagerUtil.getAppManager().finishActivity(getActivity());
        getActivity().overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {
        onButtonPressed("BANK_CARD_LIST");
    }

    @Override
    public void setBalanceMoney(double money) {
        my_balance_txt_title.setText(StringUtil.getResString(R.string.money, money));
    }

    @Override
    public void updateListBalance(List<Balance> list) {
        // Stops the refresh indicator first, so it ends even when the page is empty.
        list_mybalance.onRefreshComplete();
        // 第一页数据替换旧列表
        if (page == 0) {
            listBalance.clear();
        }
        // 12 is the page size: a full page means more may follow, so page advances and both pulls
        // stay on. For example, 12 rows move page 0 to 1, and 7 rows end paging. A short page sets
        // PULL_FROM_START, which turns off pull-up but keeps pull-down for reloading.
        if (list.size() == 12) {
            page++;
            list_mybalance.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            list_mybalance.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Appends after the optional clear. Page 0 therefore replaces the list, and later pages
        // extend it.
        listBalance.addAll(list);
        // Hands over the same list reference, and the adapter calls notifyDataSetChanged.
        listMyBalanceAdapter.refrshData(listBalance);
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String string) {
        // Ends the refresh so the list can be pulled again. page is unchanged, so the next pull-up
        // retries the same page.
        list_mybalance.onRefreshComplete();
        ToastUtil.showToast(getActivity(), string);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible. It restarts paging from page 0 and
        // refreshes the balance.
        if (!hidden) {
            listBalance.clear();
            page = 0;
            balancePresenter.loadBalanceList(page);
            balancePresenter.getBalanceMoney();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 0 makes updateListBalance clear the old rows before adding the new ones.
        page = 0;
        balancePresenter.loadBalanceList(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the current value of page, which already points past the last full page. For
        // example, after two full pages of 12 rows, page is 2.
        balancePresenter.loadBalanceList(page);
    }

    class ListMyBalanceAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount returns 0 until the first refrshData call.
         */
        private List<Balance> listBalance = new ArrayList<Balance>();
        private Context context;

        public ListMyBalanceAdapter(Context context) {
            this.context = context;
        }

        public void refrshData(List<Balance> listBalance) {
            // Keeps the caller's list reference without copying it, then asks the list view to
            // redraw.
            this.listBalance = listBalance;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listBalance.size();
        }

        @Override
        public Balance getItem(int position) {
            return listBalance.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, because Balance supplies no id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the TextViews cached in its tag, so a row's layout is inflated
            // and looked up only when no view can be reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.balance_info_item, null);
                viewHolder.balance_type = (TextView) convertView
                        .findViewById(R.id.balance_type);
                viewHolder.balance_money = (TextView) convertView
                        .findViewById(R.id.balance_money);
                viewHolder.balance_time = (TextView) convertView
                        .findViewById(R.id.balance_time);
                viewHolder.balance_count = (TextView) convertView
                        .findViewById(R.id.balance_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Balance balance = getItem(position);
            int dealType = balance.getDealType();// 交易类型
            // dealType 0 is treated as spending: label 支出, score_out format and orange text. Any
            // other value is treated as income: label 收入, score_in format and green text.
            viewHolder.balance_type.setText(dealType == 0 ? "支出" : "收入");
            viewHolder.balance_money
                    .setText(dealType == 0 ? StringUtil.getResString(
                                    R.string.score_out, balance.getAmounts()) : StringUtil
                            .getResString(R.string.score_in,
                                    balance.getAmounts()));
            viewHolder.balance_money.setTextColor(dealType == 0 ? getResources().getColor(R.color.color_orange) : getResources().getColor(R.color.color_green));
            viewHolder.balance_time.setText(balance.getDealTime());
            // Shows the getCurrentBalance value converted with String.valueOf, with no formatting.
            viewHolder.balance_count.setText(String.valueOf(balance
                    .getCurrentBalance()));
            return convertView;
        }

        class ViewHolder {
            TextView balance_type;
            TextView balance_money;
            TextView balance_time;
            TextView balance_count;
        }
    }

}
