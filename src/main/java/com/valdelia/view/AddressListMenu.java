/*
 * A deprecated full-width popup that lists PoiInfo results from a map search in a ListView backed
 * by SearchAddressAdapter. Callers pass results with setListData and register a
 * selectAddressListener. Tapping a row closes the popup and hands that row's PoiInfo to the
 * listener.
 */
package com.valdelia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.valdelia.R;
import com.valdelia.adapter.SearchAddressAdapter;

import java.util.List;

@Deprecated
public class AddressListMenu extends PopupWindow {
    private ListView menuList;
    private Context context;
    private static final String TAG = "AddressListMenu";
    private View parentView;
    private selectAddressListener selectItemListener;
    private SearchAddressAdapter dataAdapter;

    public AddressListMenu(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        parentView = LayoutInflater.from(context).inflate(R.layout.pop_menu_list,null);
        setContentView(parentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        menuList = (ListView) parentView.findViewById(R.id.menu_list);
        // Half-transparent black backdrop; with a background set and outside touch enabled,
        // touching outside the popup dismisses it.
        ColorDrawable dw=new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);

        dataAdapter = new SearchAddressAdapter(context);

        menuList.setAdapter(dataAdapter);
    }

    /**
     * Refreshes the adapter and installs the row click handler, so rows react to taps only after
     * the first call.
     */
    public void setListData(List<PoiInfo> listData) {
        dataAdapter.freshData(listData);
        clickItem();
    }

    private void clickItem() {
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap does nothing; otherwise the popup is dismissed before
                // the chosen item is reported.
                if (selectItemListener != null) {
                    dismiss();
                    selectItemListener.itemListener(dataAdapter.getItem(position));
                }
            }
        });
    }
    public void selectAddressListener(selectAddressListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }
    public interface selectAddressListener {
        void itemListener(PoiInfo poiInfo);
    }
}
