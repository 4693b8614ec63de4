/*
 * Hosts three screens in one container (ShareFragment, ReferralsFragment and DetailAdverFragment),
 * with one visible at a time. A fresh start adds ShareFragment. A recreated activity reuses the
 * fragments the manager restored, found by their class-name tags, and picks the visible one as
 * current. Fragments request a screen through onFragmentInteraction with a CONSTANT tag.
 * switchFragment hides the current fragment, adds or shows the target, and updates
 * currentFragment.
 */
package com.valdelia.my.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;

public class ShareActivity extends BaseActivity {

    private ShareFragment shareFragment;
    private ReferralsFragment referralsFragment;
    private DetailAdverFragment detailAdverFragment;
    private FragmentTransaction transaction;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        init();
        // Branching on savedInstanceState avoids adding a second ShareFragment on top of the one
        // the fragment manager restores.
        if (savedInstanceState == null) {
            initFragment();
        } else {
            restoreFragments();
        }
    }

    private void restoreFragments(){
        FragmentManager fm = getSupportFragmentManager();
        shareFragment = (ShareFragment) fm.findFragmentByTag(ShareFragment.class.getName());
        referralsFragment = (ReferralsFragment) fm.findFragmentByTag(ReferralsFragment.class.getName());
        detailAdverFragment = (DetailAdverFragment) fm.findFragmentByTag(DetailAdverFragment.class.getName());
        // Without a restored ShareFragment, the screen starts over as on a fresh launch.
        if (shareFragment == null) {
            initFragment();
            return;
        }
        currentFragment = shareFragment;
        // The last fragment in this order that is present and not hidden wins. For example, with
        // referrals shown and the other two hidden, current becomes referralsFragment.
        for (Fragment f : new Fragment[]{shareFragment, referralsFragment, detailAdverFragment}) {
            if (f != null && !f.isHidden()) currentFragment = f;
        }
    }

    private void initFragment(){
        shareFragment = ShareFragment.newInstance();
        transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.person_framelayout,shareFragment,ShareFragment.class.getName())
                .commit();
        currentFragment = shareFragment;
    }

    private void switchFragment(Fragment to){
        transaction = getSupportFragmentManager().beginTransaction();
        if(currentFragment != null){
            // Added fragments get their class name as tag, which is what restoreFragments searches
            // for.
            if(!to.isAdded()){
                transaction.hide(currentFragment)
                        .add(R.id.person_framelayout,to,to.getClass().getName())
                        .commit();
            }else{
                transaction.hide(currentFragment).show(to).commit();
            }
            // Updated only inside the null check, but initFragment or restoreFragments has already set it.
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
      设置分享切换界面
     */
    @Override
    public void onFragmentInteraction(String TAG) {
        // Each case creates its fragment on first use and otherwise reuses the field, including
        // one set by restoreFragments. Tags not listed here are ignored.
        switch (TAG){
            case CONSTANT.SHARE_FRAGMENT:
                if(null == shareFragment)
                    shareFragment = ShareFragment.newInstance();
                switchFragment(shareFragment);
                break;
            case CONSTANT.REFERRALS_FRAGMENT:
                if(null == referralsFragment)
                    referralsFragment = ReferralsFragment.newInstance();
                switchFragment(referralsFragment);
                break;
            case CONSTANT.PEFERRALS_DETAIL_FRAGMENT:
                if(null == detailAdverFragment)
                    detailAdverFragment = DetailAdverFragment.newInstance();
                switchFragment(detailAdverFragment);
                break;
        }
    }

    public  static final class CONSTANT{
        public static final String SHARE_FRAGMENT = "SHARE_FRAGMENT";
        public static final String REFERRALS_FRAGMENT = "REFERRALS_FRAGMENT";
        public static final String PEFERRALS_DETAIL_FRAGMENT = "PEFERRALS1_FRAGMENT";
    }
}
