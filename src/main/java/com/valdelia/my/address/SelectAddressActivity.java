/*
 * Lets the user pick one saved address and returns it as the activity result when back is pressed.
 * The presenter loads addresses into a list the adapter shares. Tapping a row stores its position
 * as the only selection and redraws, so only that row's radio is checked. On back, the chosen
 * Address goes into the result intent under "address" with RESULT_OK; with no selection no result
 * is set and the activity just finishes.
 */
package com.valdelia.my.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.Address;
import com.valdelia.iview.IAddressListUI;
import com.valdelia.presenter.AddressPresenter;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements IAddressListUI {

    private ImageButton back_img_btn;

    private ListView list_view;

    private List<Address> listAddress;

    /**
     * The adapter also holds the selected position, which onClick reads when back is pressed.
     */
    private AddressAdapter listAddressAdapter;

    private AddressPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address_list);
        init();
        // setData runs after init, so the list view it sets the adapter on has already been found.
        setData();
    }

    @Override
    protected void findView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        list_view = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void addListener() {
        back_img_btn.setOnClickListener(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row replaces any earlier choice and redraws every visible row.
                listAddressAdapter.selectPosition(position);
            }
        });
    }

    private void setData() {
        presenter = new AddressPresenter(this);
        listAddress = new ArrayList<>();
        listAddressAdapter = new AddressAdapter(this, listAddress);
        list_view.setAdapter(listAddressAdapter);
        presenter.loadAddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                Address address = listAddressAdapter.getSelectObj();
                Intent intent = new Intent();
                // Without a selection no result is set, so the caller receives the default
                // RESULT_CANCELED.
                if (address != null) {
                    // Address is passed as an extra, so it must be Serializable or Parcelable for
                    // this call to compile.
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                }
                finish();
                // Back leaves with the hold and slide-out animation pair used elsewhere in the
                // app.
                overridePendingTransition(R.anim.hold, R.anim.right_out);
                break;
        }
    }

    @Override
    public void updateListAddr(List<Address> listAddr) {
        // Filled in place, because the adapter holds this same list object.
        listAddress.clear();
        listAddress.addAll(listAddr);
        listAddressAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess() {

    }

    class AddressAdapter extends BaseAdapter {
        private Context context;

        private List<Address> listAddress;

        AddressAdapter(Context context, List<Address> listAddress) {
            this.context = context;
            this.listAddress = listAddress;
        }

        /**
         * Index into listAddress, or -1 for no selection; a reload keeps the index, not the
         * address.
         */
        private int selectPosition = -1;

        public void selectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listAddress.size();
        }

        @Override
        public Address getItem(int position) {
            return listAddress.get(position);
        }

        public Address getSelectObj() {
            // Returns the row at the stored index, or null when nothing has been tapped.
            return selectPosition != -1 ? listAddress.get(selectPosition) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // New rows are inflated with no parent and keep their view lookups in a tag for
                // reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.select_address_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                viewHolder.gender = (TextView) convertView.findViewById(R.id.gender);
                viewHolder.address = (TextView) convertView.findViewById(R.id.address);
                viewHolder.select_radio = (RadioButton) convertView.findViewById(R.id.select_radio);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Address address = getItem(position);
            viewHolder.name.setText(address.getConsignee());
            viewHolder.phone.setText(address.getPhone());
            // Gender 1 shows the male title; any other value shows the female title.
            viewHolder.gender.setText(address.getGender() == 1 ? "男士" : "女士");
            // Only the location is shown here, without the house number.
            viewHolder.address.setText(address.getLocationAddr());
            // The radio is set both ways because a recycled row keeps the checked state of the row
            // it showed before.
            if (selectPosition != -1 && selectPosition == position) {
                viewHolder.select_radio.setChecked(true);
            } else {
                viewHolder.select_radio.setChecked(false);
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView phone;
            TextView gender;
            TextView address;
            RadioButton select_radio;
        }
    }


}
