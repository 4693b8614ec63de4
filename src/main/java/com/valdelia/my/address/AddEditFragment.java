/*
 * One form both adds and edits an address, taking its mode and the address to edit from the host
 * MyAddressActivity. data() reads isADD and getAddress from the activity, and setData fills the
 * fields. In add mode the fields are blank except the location, which comes from the cache; in
 * edit mode they come from the held address. data() runs again on every onHiddenChanged, so the
 * form refreshes whenever the host switches to it. The top bar's right action asks the presenter
 * to add or to update, and the getters expose the form through IEditAddressUI. Back asks the host
 * to show the list.
 */
package com.valdelia.my.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.Address;
import com.valdelia.iview.IEditAddressUI;
import com.valdelia.presenter.AddressEditPresenter;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

public class AddEditFragment extends BaseFragment implements IEditAddressUI, TopLayout.TopClickListener {

    private static final String TAG = "AddEditFragment";


    private TopLayout top_layout;

    private RadioGroup radioGroup;

    private EditText name;

    private EditText phone;

    /**
     * 小区 楼号等
     */
    private EditText edit_address;

    /**
     * 门牌号地址
     */
    private EditText address_info;

    /**
     * True in add mode; copied from the activity's ADD flag on each data() call.
     */
    private boolean addrParams = false;

    /**
     * The address being edited, or null when the activity holds none; getAddrId and getPersonalId
     * return 0 for null.
     */
    private Address address = null;

    private AddressEditPresenter editPresenter;

    public static AddEditFragment newInstance() {
        AddEditFragment fragment = new AddEditFragment();
        return fragment;
    }

    public AddEditFragment() {
        // Created in the constructor with this fragment as its view interface.
        editPresenter = new AddressEditPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_edit, container, false);
        findView(view);
        addListener();
        // data() writes into the views, so it must run after findView.
        data();
        return view;
    }

    @Override
    protected void findView(View view) {
        top_layout = (TopLayout) view.findViewById(R.id.top_layout);
        radioGroup = (RadioGroup) view.findViewById(R.id.gender);
        name = (EditText) view.findViewById(R.id.name);
        phone = (EditText) view.findViewById(R.id.phone);
        edit_address = (EditText) view.findViewById(R.id.edit_address);
        address_info = (EditText) view.findViewById(R.id.address_info);

    }

    @Override
    protected void addListener() {
        top_layout.setTopClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.man) {

                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // In edit mode the ternaries below call methods on address, so an address must be held
        // whenever addrParams is false.
        top_layout.setMiddleText(addrParams ? StringUtil.getString(R.string.add_address) : StringUtil.getString(R.string.update_address));
        name.setText(addrParams ? null : address.getConsignee());
        // Gender depends on whether an address is held, not on the mode: no address selects man;
        // otherwise gender 1 selects man and any other value lady.
        if (address == null) {
            radioGroup.check(R.id.man);
        } else {
            radioGroup.check(address.getGender() == 1 ? R.id.man : R.id.lady);
        }
        phone.setText(addrParams ? null : address.getPhone());
        // Add mode prefills the location from the cached address and leaves the house number
        // empty.
        edit_address.setText(addrParams ? CacheUtils.getAddress() : address.getLocationAddr());
        address_info.setText(addrParams ? null : address.getHomeNumber());
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, because hidden is not checked.
        data();
    }

    private void data() {
        addrParams = ((MyAddressActivity) getActivity()).isADD();
        address = ((MyAddressActivity) getActivity()).getAddress();
        setData();
    }

    @Override
    public void backImgClick() {
        // Asks the host to switch back to the address list.
        onButtonPressed(MyAddressActivity.CONSTANT.ADDRESS_LIST_FRAGMENT);
    }

    @Override
    public void rightTxtClick() {
        if (addrParams) {
            // The mode read in data() decides whether the presenter adds a new address or updates
            // the held one.
            editPresenter.addAddress();
        } else {
            editPresenter.updateAddress();
        }
    }

    @Override
    public String getName() {
        return name.getText().toString().trim();
    }

    @Override
    public int getGender() {
        // 1 for man and 2 otherwise, matching the 1 test setData uses when filling the radio
        // group.
        return radioGroup.getCheckedRadioButtonId() == R.id.man ? 1 : 2;
    }

    @Override
    public String getPhone() {
        return phone.getText().toString().trim();
    }

    @Override
    public String getLocationAddr() {
        return edit_address.getText().toString().trim();
    }

    @Override
    public String getAddr() {
        return address_info.getText().toString().trim();
    }

    @Override
    public double getLon() {
        // Longitude and latitude come from the cache, not from the form fields.
        return Double.valueOf(CacheUtils.getLongitude());
    }

    @Override
    public double getLat() {
        return Double.valueOf(CacheUtils.getLattude());
    }

    @Override
    public int getAddrId() {
        // 0 when no address is held, which is the case in add mode until an address has been set.
        return address == null ? 0 : address.getAddrId();
    }

    @Override
    public int getPersonalId() {
        return address == null ? 0 : address.getPersonalId();
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String string) {
        ToastUtil.showToast(getActivity(), string);
    }
}
