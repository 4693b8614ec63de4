/*
 * Hosts a message list and a message detail view in one container and swaps between them by hiding
 * the visible fragment and then showing or adding the target. onCreate sets the layout, runs init,
 * then adds the list fragment as the first current fragment. The list calls showMsg with a tapped
 * message, which builds a detail fragment from its title, time and content and switches to it. The
 * top bar's back button finishes the activity from the list, or switches back to the list from the
 * detail. currentFragment decides both what gets hidden and what back does.
 */
package com.valdelia.msgcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.Msg;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.view.TopLayout;

/**
 * Back in the top bar is handled by backImgClick; the right-text action and onClick do nothing
 * here.
 */
public class MsgActivity extends BaseActivity implements TopLayout.TopClickListener {

    //base view
    private TopLayout topLayout;

    private MsgListFragment msgListFragment;

    private MsgInfoFragment msgInfoFragment;

    /**
     * Reused field; every switch begins a new transaction and stores it here.
     */
    private FragmentTransaction transaction;

    // 当前fragment
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        init();
        initFragment();
    }

    /**
     * 开始加载的fragment
     */
    private void initFragment() {
        msgListFragment = MsgListFragment.newInstance();
        transaction = getSupportFragmentManager().beginTransaction();
        removeRestoredFragments(transaction);
        transaction.add(R.id.msg_framelayout, msgListFragment).commit();
        // Must be set here, because switchFragment does nothing while currentFragment is null.
        currentFragment=msgListFragment;
    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment to) {
        transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            // A fragment already attached is shown instead of added, because adding the same
            // fragment twice makes the fragment manager throw IllegalStateException.
            if (!to.isAdded()) { // 先隐藏当前的fragment,add下一个到Activity中
                transaction.hide(currentFragment).add(R.id.msg_framelayout, to).commit();
            } else { // 先隐藏当前的fragment，显示下一个
                transaction.hide(currentFragment).show(to).commit();
            }
            // The current fragment is recorded after commit is requested, so the next back press
            // or switch hides the right one.
            currentFragment = to;
        }

    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void backImgClick() {
        // Identity comparison against the two fields, so only the fragment currently held in each
        // field matches.
        if(currentFragment==msgListFragment){
            AppManagerUtil.getAppManager().finishActivity(this);
            overridePendingTransition(R.anim.hold, R.anim.right_out);
        }else if(currentFragment==msgInfoFragment){
            if (msgInfoFragment==null){
                msgInfoFragment=new MsgInfoFragment();
            }
            // The list is still added, only hidden, so it is shown again with its already loaded
            // rows and page position.
            switchFragment(msgListFragment);
        }

    }

    /**
     * 查看一条消息:从列表点开
     */
    public void showMsg(Msg msg) {
        Bundle args = new Bundle();
        args.putString("title", msg.getTitle());
        args.putString("time", msg.getTime());
        args.putString("content", msg.getContent());
        // Each message gets a new detail fragment, which is never added yet and so takes the add
        // branch; the earlier detail fragment stays attached but hidden.
        msgInfoFragment = new MsgInfoFragment();
        msgInfoFragment.setArguments(args);
        switchFragment(msgInfoFragment);
    }

    @Override
    public void rightTxtClick() {

    }
}
