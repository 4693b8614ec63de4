/*
 * Hosts every balance and bank-card screen as a fragment in one container and switches between
 * them on string signals from BALANCE_CONSTANT. Only the balance fragment is created up front. The
 * others are created on first request, cached in fields, and afterwards hidden and shown rather
 * than replaced, so each keeps its view and input between visits. The activity also holds the
 * holder name, card number and phone, which the card-binding fragments write in one step and read
 * in a later one.
 */
package com.valdelia.my.balance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;

/**
 * 我的银行卡以及账单
 */
public class MyBalanceActivity extends BaseActivity {
    /**
     * Reassigned for each switch, because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction transaction;
    /**
     * The fragment currently shown; switchFragment hides it before showing the target.
     */
    private Fragment currentFragment;

    //需要的fragment
    private MyBalanceFragment balanceFragment;
    private WithDrawalFragment withDrawalFragment;
    private RechargeFragment rechargeFragment;
    private CardListFragment cardListFragment;
    private CheckCodeFragment checkCodeFragment;
    private BindBankCardFragment bindBankCardFragment;
    private BankCardMsgFragment bankCardMsgFragment;
    private PresentRecordFragment presentRecordFragment;
    /**
     * Shared binding data, set by the card-entry and phone steps and read by the detail and
     * check-code steps. It is kept until overwritten.
     */
    private String userName;
    private String cardNum;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        init();
        initFragment();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addListener() {

    }

    private void initFragment() {
        balanceFragment = MyBalanceFragment.newInstance();
        transaction = getSupportFragmentManager().beginTransaction();
        // Runs in the same transaction as the add, so both take effect in one commit before the
        // balance fragment becomes current.
        removeRestoredFragments(transaction);
        transaction.add(R.id.person_framelayout, balanceFragment).commit();
        currentFragment = balanceFragment;
    }

    /**
     * Does nothing while currentFragment is null, as it is after onDestroy.
     */
    private void switchFragment(Fragment to) {
        transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            // On the first visit the target is added to the container. Later visits show the
            // existing instance, so its onHiddenChanged fires instead of onCreateView.
            if (!to.isAdded()) {    //未添加
                //隐藏当前的，添加目标到布局
                transaction.hide(currentFragment).add(R.id.person_framelayout, to).commit();
            } else {    //已添加
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentFragment = null;
    }

    @Override
    public void onFragmentInteraction(String signal) {
        // Each signal creates its fragment on first use and reuses it afterwards. BACK_ACTIVITY
        // returns to the balance fragment made in initFragment, and unknown signals are ignored.
        switch (signal) {
            case BALANCE_CONSTANT.BIND_BANK_CARD_FRAGMENT:
                if (bindBankCardFragment == null) {
                    bindBankCardFragment = BindBankCardFragment.newInstance();
                }
                switchFragment(bindBankCardFragment);
                break;
            case BALANCE_CONSTANT.RECHARGE_FRAGMENT:
                if (rechargeFragment == null) {
                    rechargeFragment = RechargeFragment.newInstance();
                }
                switchFragment(rechargeFragment);
                break;
            case BALANCE_CONSTANT.BANK_CARD_MSG:
                if (bankCardMsgFragment == null) {
                    bankCardMsgFragment = BankCardMsgFragment.newInstance();
                }
                switchFragment(bankCardMsgFragment);
                break;
            case BALANCE_CONSTANT.CHECK_CODE_FRAGMENT:
                if (checkCodeFragment == null) {
                    checkCodeFragment = CheckCodeFragment.newInstance();
                }
                switchFragment(checkCodeFragment);
                break;
            case BALANCE_CONSTANT.WITH_DRAWAL_FRAGMENT:
                if (withDrawalFragment == null) {
                    withDrawalFragment = WithDrawalFragment.newInstance();
                }
                switchFragment(withDrawalFragment);
                break;
            case BALANCE_CONSTANT.BANK_CARD_LIST:
                if (cardListFragment == null) {
                    cardListFragment = CardListFragment.newInstance();
                }
                switchFragment(cardListFragment);
                break;
            case BALANCE_CONSTANT.BACK_ACTIVITY:
                switchFragment(balanceFragment);
                break;
            case BALANCE_CONSTANT.RECORD_FRAGMENT:
                if (presentRecordFragment == null) {
                    presentRecordFragment = PresentRecordFragment.newInstance();
                }
                switchFragment(presentRecordFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Signals are matched by their string values, so each value must be unique. The value of
     * BANK_CARD_MSG differs from its name, so senders must use the constant and not the literal
     * name.
     */
    public static final class BALANCE_CONSTANT {
        public static final String BIND_BANK_CARD_FRAGMENT = "BIND_BANK_CARD_FRAGMENT";
        public static final String BANK_CARD_LIST = "BANK_CARD_LIST";
        public static final String BANK_CARD_MSG = "CARD_MSG_FRAGMENT";
        public static final String CHECK_CODE_FRAGMENT = "CHECK_CODE_FRAGMENT";
        public static final String RECHARGE_FRAGMENT = "RECHARGE_FRAGMENT";
        public static final String WITH_DRAWAL_FRAGMENT = "WITH_DRAWAL_FRAGMENT";
        public static final String BACK_ACTIVITY = "BACK";
        public static final String RECORD_FRAGMENT = "RECORD_FRAGMENT";
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
