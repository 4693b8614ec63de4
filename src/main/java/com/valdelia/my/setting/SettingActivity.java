/*
 * Hosts the settings screen and the feedback screen as fragments in one container, with one shown
 * at a time. onCreate sets the layout, runs init, and then either reuses fragments the fragment
 * manager already holds or adds a fresh SettingFragment. Fragments ask for a screen change through
 * onFragmentInteraction with a CONSTANT tag. switchFragment then hides the current fragment and
 * adds or shows the target. currentFragment is the state that each switch reads and updates.
 */
package com.valdelia.my.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    private SettingFragment settingFragment;
    private FeedBackFragment feedBackFragment;
    private FragmentTransaction transaction;
    /**
     * The fragment shown now. switchFragment hides it before showing another, and does nothing
     * while it is null.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        init();
        initFragment();
    }

    /**
     * Fragments are looked up by their class-name tags, the same tags used by the first add and by
     * switchFragment. After the activity is recreated, the existing instances are reused instead
     * of being added again. If SettingFragment exists, the current one is the feedback fragment
     * when it is present and not hidden, and the settings fragment otherwise.
     */
    private void initFragment(){
        settingFragment = (SettingFragment) getSupportFragmentManager()
                .findFragmentByTag(SettingFragment.class.getName());
        feedBackFragment = (FeedBackFragment) getSupportFragmentManager()
                .findFragmentByTag(FeedBackFragment.class.getName());
        if(settingFragment != null){
            currentFragment = (feedBackFragment != null && !feedBackFragment.isHidden())
                    ? feedBackFragment : settingFragment;
            return;
        }
        settingFragment = SettingFragment.newInstance();
        transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.person_framelayout,settingFragment,SettingFragment.class.getName())
                .commit();
        currentFragment = settingFragment;
    }

    private void switchFragment(Fragment to){
        transaction = getSupportFragmentManager().beginTransaction();
        if(currentFragment != null){
            // A fragment not yet added is attached with its class name as tag. One already added
            // is only shown, so it keeps its views and state.
            if(!to.isAdded()){
                transaction.hide(currentFragment)
                        .add(R.id.person_framelayout,to,to.getClass().getName())
                        .commit();
            }else{
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /*
      切换设置界面
     */
    @Override
    public void onFragmentInteraction(String TAG) {
        switch (TAG){
            case CONSTANT.SETTING_FRAGMENT://首页
                if(null == settingFragment)
                    settingFragment = SettingFragment.newInstance();
                switchFragment(settingFragment);
                break;
            // The back tag is accepted but changes nothing here.
            case CONSTANT.BACK://后退
                break;
            case CONSTANT.FEED_BACK://意见反馈
                if(null == feedBackFragment)
                    feedBackFragment = FeedBackFragment.newInstance();
                switchFragment(feedBackFragment);
                break;
        }
    }

    public  static final class CONSTANT{
        public static final String SETTING_FRAGMENT = "SETTING_FRAGMENT";
        public static final String BACK = "SETTING_ACTIVITY";
        public static final String FEED_BACK = "FEED_BACK_FRAGMENT";
    }
}
