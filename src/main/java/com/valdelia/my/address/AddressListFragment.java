/*
 * Lists the user's saved addresses inside MyAddressActivity, with swipe-to-reveal delete and a
 * per-row edit button. The presenter loads addresses when the view is created and again whenever
 * the fragment is shown, and updateListAddr replaces the contents of the list the adapter shares.
 * A delete tap stores the row in deleteIndex before asking the presenter; deleteSuccess then
 * removes that row. Add and edit set the activity's ADD flag, and for edit its address, before
 * asking the host for the form, which reads both when it is shown.
 */
package com.valdelia.my.address;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.fortysevendeg.swipelistview.OnSlideListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.fortysevendeg.swipelistview.SwipeView;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.Address;
import com.valdelia.iview.IAddressListUI;
import com.valdelia.presenter.AddressPresenter;
import com.valdelia.util.AppManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment extends BaseFragment implements IAddressListUI {

    private ImageButton back_img_btn;

    private ImageView add_img;

    private SwipeListView list_address;

    private List<Address> listAddress;

    private ListAddressAdapter listAddressAdapter;

    /**
     * Row waiting for a delete reply; -1 means none. It is set on each delete tap and not cleared
     * after success.
     */
    int deleteIndex = -1;
    private AddressPresenter presenter;

    public static AddressListFragment newInstance() {
        return new AddressListFragment();
    }

    public AddressListFragment() {
        presenter = new AddressPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        findView(view);
        addListener();
        setData();
        return view;
    }

    @Override
    protected void findView(View view) {
        back_img_btn = (ImageButton) view.findViewById(R.id.back_img_btn);
        add_img = (ImageView) view.findViewById(R.id.add_img);
        list_address = (SwipeListView) view.findViewById(R.id.list_address);
    }

    @Override
    protected void addListener() {
        // Both views send clicks to this fragment's onClick.
        back_img_btn.setOnClickListener(this);
        add_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                // Back leaves the whole address screen rather than switching fragments.
                AppManagerUtil.getAppManager().finishActivity(getActivity());
                getActivity().    overridePendingTransition(R.anim.hold, R.anim.right_out);
                break;
            // The flag is set before the switch because the form reads it in its onHiddenChanged
            // refresh.
            case R.id.add_img:
                ((MyAddressActivity) getActivity()).setADD(true);
                onButtonPressed(MyAddressActivity.CONSTANT.ADDRESS_ADD_UPDATE);
                break;
        }
    }

    private void setData() {
        listAddress = new ArrayList<>();
        // The adapter holds this same list object, so in-place changes to listAddress appear after
        // notifyDataSetChanged.
        listAddressAdapter = new ListAddressAdapter(getActivity(), listAddress);
        list_address.setAdapter(listAddressAdapter);
        presenter.loadAddress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloading only when shown means edits or additions made in the form appear on return.
        if (!hidden) {
            presenter.loadAddress();
        }
    }

    @Override
    public void updateListAddr(List<Address> listAddr) {
        // Clear and addAll keep the instance the adapter shares; assigning a new list here would
        // leave the adapter showing the old one.
        listAddress.clear();
        listAddress.addAll(listAddr);
        listAddressAdapter.notifyDataSetChanged();
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String string) {

    }

    @Override
    public void deleteSuccess() {
        // Removes the row recorded by the last delete tap.
        if (deleteIndex != -1) {
            listAddressAdapter.removeData(deleteIndex);
        }
    }

    /**
     * Reads and changes the same list as the fragment, so changes made through either one appear
     * in both.
     */
    class ListAddressAdapter extends BaseAdapter {
        private Context context;
        /**
         * The row last slid fully open, so opening another row can close it.
         */
        private SwipeView mOldSwipeView;

        private List<Address> listAddress;

        private ListAddressAdapter(Context context, List<Address> listAddress) {
            this.context = context;
            this.listAddress = listAddress;
        }

        @Override
        public int getCount() {
            return listAddress.size();
        }

        /**
         * Removes from the shared list; position must be in range or List.remove throws
         * IndexOutOfBoundsException.
         */
        public void removeData(int position) {
            listAddress.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public Address getItem(int paramInt) {
            return listAddress.get(paramInt);
        }

        @Override
        public long getItemId(int paramInt) {
            // Row position serves as the id, so ids are not stable across removals.
            return paramInt;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
            ViewHolder viewHolder;
            final Address localAddress = getItem(position);
            // Recycled views are SwipeViews created below, so this cast holds for them.
            SwipeView swipeView = (SwipeView) convertView;
            if (swipeView == null) {
                View view = LayoutInflater.from(context).inflate(R.layout.address_list_fragment_item, null);
                swipeView = new SwipeView(context);
                swipeView.setContentItemView(view);
                // Lookups run on the SwipeView, which contains the inflated row, so the content
                // ids are found through it.
                viewHolder = new ViewHolder(swipeView);
                swipeView.setOnSlideListener(new OnSlideListener() {
                    @Override
                    public void onSlide(View view, int status) {
                        // Opening a second row closes the one opened before it.
                        if (mOldSwipeView != null && mOldSwipeView != view) {
                            mOldSwipeView.shrink();
                        }
                        // remember the item that has been slid open
                        if (status == 2) {
                            mOldSwipeView = (SwipeView) view;
                        }
                    }
                });
                swipeView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) swipeView.getTag();
            }

            // Each bind collapses the row held in SwipeListView.mSwipeView, if any.
            if (SwipeListView.mSwipeView != null) {
                SwipeListView.mSwipeView.shrink();
            }

            // Listeners are bound again on each bind because a recycled row still carries handlers
            // for the position it showed before.
            if (localAddress != null) {
                // Location and house number are joined with no separator.
                viewHolder.address.setText(localAddress.getLocationAddr() + localAddress.getHomeNumber());
                // Gender 1 shows the male label; any other value shows the female label.
                viewHolder.gender.setText(localAddress.getGender() == 1 ? "男" : "女");
                viewHolder.name.setText(localAddress.getConsignee());
                viewHolder.phone.setText(localAddress.getPhone());
                viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is stored before the request so deleteSuccess knows which
                        // row to remove.
                        deleteIndex = position;
                        presenter.deleteAddress(localAddress.getAddrId());
                    }
                });
                // The pen opens the form in edit mode on this row's address.
                viewHolder.edit_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MyAddressActivity) getActivity()).setADD(false);
                        ((MyAddressActivity) getActivity()).setAddress(localAddress);
                        // ADD false and the row's address are set first, so the form opens in edit
                        // mode on this address.
                        onButtonPressed(MyAddressActivity.CONSTANT.ADDRESS_ADD_UPDATE);
                    }
                });
            }
            return swipeView;
        }

        class ViewHolder {
            TextView name;
            TextView phone;
            TextView gender;
            TextView address;
            ImageView edit_img;
            RelativeLayout deleteHolder;

            ViewHolder(View view) {
                name = (TextView) view.findViewById(R.id.name);
                phone = (TextView) view.findViewById(R.id.phone);
                gender = (TextView) view.findViewById(R.id.gender);
                address = (TextView) view.findViewById(R.id.address);
                edit_img = (ImageView) view.findViewById(R.id.edit_img);
                // The delete area is the view with id holder, revealed when the row is swiped.
                deleteHolder = (RelativeLayout) view.findViewById(R.id.holder);
            }
        }

    }


}
