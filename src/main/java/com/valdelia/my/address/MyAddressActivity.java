/*
 * Hosts the address list and the add/edit form in one container and switches between them on
 * string keys received in onFragmentInteraction. It also keeps the state the two fragments share:
 * the ADD flag and the address being edited. The list sets these before a switch, and the form
 * reads them in its data(). A switch hides the current fragment and adds or shows the target, so
 * both keep their views and receive onHiddenChanged.
 */
package com.valdelia.my.address;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.Address;

public class MyAddressActivity extends BaseActivity {


    /**
     * Keys the fragments pass through onButtonPressed to choose which fragment to show.
     */
    public static final class CONSTANT {
        public static final String ADDRESS_LIST_FRAGMENT = "ADDRESS_LIST_FRAGMENT";
        public static final String ADDRESS_ADD_UPDATE = "ADDRESS_ADD_UPDATE";
    }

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

    private FragmentTransaction transaction;

    private AddressListFragment addressListFragment;

    private AddEditFragment addEditFragment;

    // 当前fragment
    private Fragment currentFragment;

    /**
     * Add mode is the default until the list sets the flag for a tap.
     */
    private boolean ADD = true;

    /**
     * Null until an edit tap stores a row's address; it is kept after that edit finishes.
     */
    private Address address;

    private void initFragment() {
        addressListFragment = AddressListFragment.newInstance();
        transaction = getSupportFragmentManager().beginTransaction();
        removeRestoredFragments(transaction);
        transaction.add(R.id.person_framelayout, addressListFragment).commit();
        currentFragment = addressListFragment;
    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment to) {
        transaction = getSupportFragmentManager().beginTransaction();
        // A null current fragment makes a switch do nothing; initFragment sets it first.
        if (currentFragment != null) {
            // Already attached fragments are shown, not added again, so the form is added only on
            // its first switch.
            if (!to.isAdded()) { // 先隐藏当前的fragment,add下一个到Activity中
                transaction.hide(currentFragment).add(R.id.person_framelayout, to).commit();
            } else { // 先隐藏当前的fragment，显示下一个
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentInteraction(String className) {
        // Keys that match neither case are ignored.
        switch (className) {
            case CONSTANT.ADDRESS_LIST_FRAGMENT:
                if (addressListFragment == null) {
                    addressListFragment = AddressListFragment.newInstance();
                }
                switchFragment(addressListFragment);
                break;
            case CONSTANT.ADDRESS_ADD_UPDATE:
                // The form is created once and reused; later switches show it, and the show
                // triggers its onHiddenChanged refresh.
                if (addEditFragment == null) {
                    addEditFragment = AddEditFragment.newInstance();
                }
                switchFragment(addEditFragment);
                break;
        }
    }

    public boolean isADD() {
        return ADD;
    }

    public void setADD(boolean ADD) {
        this.ADD = ADD;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
