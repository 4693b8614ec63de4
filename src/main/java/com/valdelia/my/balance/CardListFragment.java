/*
 * Lists the user's bound bank cards and adds a footer row that starts the card-binding flow. The
 * presenter is given this fragment as its ICardListUI and delivers results through updateCardList,
 * which refills the list the adapter already holds. The list is requested once when the view is
 * built and again each time the fragment is re-shown, so a card bound in the later steps appears
 * on return. Back returns to the balance screen.
 */
package com.valdelia.my.balance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.BankCard;
import com.valdelia.iview.ICardListUI;
import com.valdelia.my.balance.MyBalanceActivity.BALANCE_CONSTANT;
import com.valdelia.presenter.CardListPresenter;
import com.valdelia.util.CheckBankCardBin;
import com.valdelia.view.TopLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表
 */
public class CardListFragment extends BaseFragment implements TopLayout.TopClickListener, ICardListUI {
    private static final String TAG = CardListFragment.class.getSimpleName();
    private TopLayout topLayout;
    private ListView listView;
    /**
     * Built at field initialisation, so it already exists when onCreateView reaches findCardList
     * through setData.
     */
    private CardListPresenter cardListPresenter = new CardListPresenter(this);
    private CardListAdapter cardListAdapter;
    /**
     * The same list object the adapter reads. It is changed in place and not reassigned after
     * setData; a new list would leave the adapter showing the old one.
     */
    private List<BankCard> listBankCard;

    public CardListFragment() {

    }

    public static CardListFragment newInstance() {
        CardListFragment fragment = new CardListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_list, container, false);
        findView(view);
        addListener();
        // setView adds the footer before setData sets the adapter, because older ListView versions
        // accept footers only before an adapter is attached.
        setView();
        setData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onCreateView runs once, because the activity hides and shows fragments; later visits
        // refresh the list here instead.
        if (!hidden) {
            cardListPresenter.findCardList();
        }
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        listView = (ListView) view.findViewById(R.id.card_listview);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
    }

    @SuppressLint("InflateParams")
    private void setView() {
        // Inflated with no parent, so the root layout params of add_card_layout are not applied;
        // the lint warning for this is suppressed.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.add_card_layout, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonPressed(BALANCE_CONSTANT.BIND_BANK_CARD_FRAGMENT);
            }
        });
        listView.addFooterView(footView);
    }

    private void setData() {
        listBankCard = new ArrayList<BankCard>();
        cardListAdapter = new CardListAdapter(getActivity(), listBankCard);
        listView.setAdapter(cardListAdapter);
        cardListPresenter.findCardList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void rightTxtClick() {

    }

    @Override
    public void backImgClick() {
        onButtonPressed(BALANCE_CONSTANT.BACK_ACTIVITY);
    }

    @Override
    public void updateCardList(List<BankCard> bankCardList) {
        // Clearing before addAll replaces the contents rather than appending, so repeated
        // refreshes do not duplicate cards.
        listBankCard.clear();
        listBankCard.addAll(bankCardList);
        cardListAdapter.notifyDataSetChanged();
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String message) {

    }

    class CardListAdapter extends BaseAdapter {
        private List<BankCard> listCard;
        private Context context;

        public CardListAdapter(Context context, List<BankCard> list) {
            this.context = context;
            this.listCard = list;
        }

        @Override
        public int getCount() {
            return listCard.size();
        }

        @Override
        public Object getItem(int i) {
            return listCard.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions serve as ids, so an id is not stable across refreshes.
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CardItem item;
            // Rows are recycled. A new row is inflated and its two TextViews are stored in a
            // CardItem tag. A reused row takes them back from its tag instead of looking them up
            // again.
            if (view == null) {
                item = new CardItem();
                view = LayoutInflater.from(context).inflate(R.layout.card_list_item, null);
                item.cardBank = (TextView) view.findViewById(R.id.bank_name);
                item.cardNum = (TextView) view.findViewById(R.id.card_number);
                view.setTag(item);
            } else {
                item = (CardItem) view.getTag();
            }
            BankCard bankCard = (BankCard) getItem(i);
            // The numeric card type is turned into a String for the bank-name lookup.
            item.cardBank.setText(CheckBankCardBin.getNameOfBank(String.valueOf(bankCard.getCardType()), 0));
            item.cardNum.setText(bankCard.getCardNumber());
            return view;
        }

        class CardItem {
            TextView cardBank;
            TextView cardNum;
        }

    }
}
