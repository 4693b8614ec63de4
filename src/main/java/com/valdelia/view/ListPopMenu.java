/*
 * A full-width popup listing ShopSort options, with a check mark on the chosen one. setListData
 * supplies the options and installs the click handler. A tap records the selection, reports the
 * ShopSort to the registered listener and closes the popup. The last selection is kept, so
 * getSelectObj can return it later and the row stays marked when the popup is shown again.
 */
package com.valdelia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.ShopSort;

import java.util.ArrayList;
import java.util.List;

public class ListPopMenu extends PopupWindow{
    private ListView menuList;
    private Context context;
    private View parentView;
    private selectItemListener selectItemListener;
    private DataAdapter dataAdapter;
    private List<ShopSort> listData=new ArrayList<>();
    /**
     * Index of the chosen row; -1 means nothing has been chosen yet.
     */
    private int selection=-1;

    public ListPopMenu(Context context){
        this.context=context;
        initView();
    }

    private void initView(){
        parentView= LayoutInflater.from(context).inflate(R.layout.pop_menu_list,null);
        setContentView(parentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        menuList=(ListView)parentView.findViewById(R.id.menu_list);
        ColorDrawable dw=new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        dataAdapter=new DataAdapter();
        menuList.setAdapter(dataAdapter);
    }

    private void clickItem(){
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Nothing happens without a listener; otherwise the highlight is updated before the
              // callback, and dismiss runs last.
              if (selectItemListener != null) {
                 setSelection(position);
                 selectItemListener.itemListener(dataAdapter.getItem(position));
                  dismiss();
              }
          }
      });
      

    }

    /**
     * Stores the list for the adapter to read and installs the row click handler; the selection
     * index is left as it was.
     */
    public void setListData(List<ShopSort> listData){
        this.listData=listData;
        clickItem();
    }

    private void setSelection(int selection) {
        this.selection = selection;
        dataAdapter.notifyDataSetChanged();
    }
    /**
     * Returns the option at the last tapped index, or null before any tap.
     */
    public ShopSort getSelectObj(){
        if(selection!=-1){
            return dataAdapter.getItem(selection);
        }
        return null;
    }

    public void setSelectItemListener(selectItemListener selectItemListener){
        this.selectItemListener=selectItemListener;
    }
    public interface selectItemListener{
        void itemListener(ShopSort shopSort);
    }
    /**
     * Reads listData and selection directly from the popup.
     */
    class DataAdapter extends BaseAdapter {

        public DataAdapter() {
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public ShopSort getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuHolder menuHolder = null;
            if (convertView == null) {
                menuHolder = new MenuHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.menu_select_item, null);
                menuHolder.text_menu = (TextView) convertView.findViewById(R.id.text_menu);
                menuHolder.menu_check = (ImageView) convertView.findViewById(R.id.menu_chek);
                convertView.setTag(menuHolder);
            } else {
                menuHolder = (MenuHolder) convertView.getTag();
            }
            ShopSort shopSort = getItem(position);
            menuHolder.text_menu.setText(shopSort.getSortName());
            // INVISIBLE rather than GONE keeps the check mark's space, so each row keeps the same
            // layout whether it is marked or not.
            if (selection == position) {
                menuHolder.text_menu.setTextColor(context.getResources().getColor(R.color.color_orange));
                menuHolder.menu_check.setVisibility(View.VISIBLE);
            } else {
                menuHolder.text_menu.setTextColor(context.getResources().getColor(R.color.color_black));
                menuHolder.menu_check.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }
    /**
     * Caches the text and check mark views of menu_select_item for reuse.
     */
    static class MenuHolder{
        TextView text_menu;
        ImageView menu_check;
    }
}
