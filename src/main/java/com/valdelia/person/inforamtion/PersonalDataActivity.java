/*
 * Hosts the personal-information pages as fragments in one container and switches between them
 * when a page reports a key through onFragmentInteraction. The main page is added first. The
 * rename, phone-change and real-name pages are created on first request, then hidden and shown
 * rather than replaced, so each keeps its views. Every fragment is tagged with its class name,
 * which lets restoreFragments() find them again after the system recreates the activity.
 * currentFragment tracks the visible one so the next switch can hide it.
 */
package com.valdelia.person.inforamtion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.iview.IExitLogin;

/**
 * 个人信息
 */
public class PersonalDataActivity extends BaseActivity implements IExitLogin {

    /**
     * The main page; it is kept once created, so BACK shows the same instance again.
     */
    private PersonalDataActivityFragment personalDataActivityFragment;
    /**
     * 实名认证fragment
     */
    private RealNameFragment realNameFragment;

    /**
     * 昵称重命名fragment
     */
    private RenameFragment renameFragment;

    /**
     * 修改手机
     */
    private UpdatePhoneFragment updatePhoneFragment;

    /**
     * 当前fragment
     */
    private Fragment currentFragment;

    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        init();
        // After recreation the system has already re-added the fragments, and adding a fresh main
        // page as well would put a second copy in the container. So the existing ones are looked
        // up first, and initFragment() runs only if none is found visible.
        if (savedInstanceState != null) {
            restoreFragments();
        }
        if (currentFragment == null) {
            initFragment();
        }
    }

    /**
     * Picks up the fragments the system restored, and the one that was shown.
     */
    private void restoreFragments() {
        FragmentManager fm = getSupportFragmentManager();
        personalDataActivityFragment = (PersonalDataActivityFragment) fm.findFragmentByTag(PersonalDataActivityFragment.class.getName());
        renameFragment = (RenameFragment) fm.findFragmentByTag(RenameFragment.class.getName());
        updatePhoneFragment = (UpdatePhoneFragment) fm.findFragmentByTag(UpdatePhoneFragment.class.getName());
        realNameFragment = (RealNameFragment) fm.findFragmentByTag(RealNameFragment.class.getName());
        // Entries that were not restored are null and skipped; if several are visible, the last
        // one in this array order wins.
        for (Fragment f : new Fragment[]{personalDataActivityFragment, renameFragment, updatePhoneFragment, realNameFragment}) {
            if (f != null && !f.isHidden()) {
                currentFragment = f;
            }
        }
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void addListener() {
    }

    /**
     * 创建第一个fragment
     */
    private void initFragment() {
        personalDataActivityFragment = PersonalDataActivityFragment.newInstance("xx", "xx");
        transaction = getSupportFragmentManager().beginTransaction();
        // Tagged with its class name so restoreFragments() can look it up by the same key.
        transaction.add(R.id.person_framelayout, personalDataActivityFragment,
                PersonalDataActivityFragment.class.getName()).commit();
        currentFragment = personalDataActivityFragment;
    }

    /**
     * 切换fragment
     *
     * @param to
     */
    private void switchFragment(Fragment to) {
        transaction = getSupportFragmentManager().beginTransaction();
        // With no current fragment nothing is committed and the target is not shown.
        if (currentFragment != null) {
            //判断当前要切的fragment是不是已经添加过
            if (!to.isAdded()) {
                // A first visit adds the target under its class-name tag; later visits only unhide
                // it, so its views and typed text survive the switch.
                transaction.hide(currentFragment)
                        .add(R.id.person_framelayout, to, to.getClass().getName()).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 判断选中那个Fragment
     *
     * @param className
     */
    @Override
    public void onFragmentInteraction(String className) {
        // The keys are the literal strings the child fragments pass to onButtonPressed. For
        // example, RenameFragment's back arrow sends "BACK", which matches BACK_DATA_ACTIVITY and
        // shows the main page again. Unmatched keys are ignored.
        switch (className) {
            //返回上一界面
            case CONSTANT.BACK_DATA_ACTIVITY:
                if (personalDataActivityFragment == null) {
                    // Only reached if the main page was never created or restored.
                    personalDataActivityFragment = PersonalDataActivityFragment.newInstance("", "");
                }
                switchFragment(personalDataActivityFragment);
                break;
            //昵称重命名
            case CONSTANT.REANME_FRAGMENT:
                if (renameFragment == null) {
                    renameFragment = RenameFragment.newInstance();
                }
                switchFragment(renameFragment);
                break;
            //修改手机号码
            case CONSTANT.UPDATE_PHONE:
                if (updatePhoneFragment == null) {
                    updatePhoneFragment = UpdatePhoneFragment.newInstance();
                }
                switchFragment(updatePhoneFragment);
                break;
            //实名认证
            case CONSTANT.REAL_FRAGMENT:
                if (realNameFragment == null) {
                    realNameFragment = RealNameFragment.newInstance();
                }
                switchFragment(realNameFragment);
                break;
        }
    }

    /**
     * 常量
     */
    public static final class CONSTANT {
        //返回到上一界面
        public static final String BACK_DATA_ACTIVITY = "BACK";

        public static final String PAY_SET = "PAY_SET";

        //昵称重命名
        public static final String REANME_FRAGMENT = "REANME_FRAGMENT";
        //修改手机号
        public static final String UPDATE_PHONE = "UPDATE_PHONE_FRAGMENT";
        //实名认证
        public static final String REAL_FRAGMENT = "REAL_FRAGMENT";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentFragment = null;
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String resId) {

    }

    @Override
    public void getPhoneNum() {

    }

    @Override
    public void getCheckCode() {

    }
}
