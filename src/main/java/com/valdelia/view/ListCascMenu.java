/*
 * A full-width popup with two linked lists: the first shows top-level Classify items, and the
 * second shows the children mapped to the chosen top-level item. Data arrives through
 * initMenuData, which also installs the click handlers. Selecting a first-level row highlights it
 * and loads its children into the second list. Selecting a child highlights it, reports the parent
 * and child pair to an ItemMenuListener, and closes the popup. The two inner adapters read the
 * popup's own fields, so selection state lives in the outer class.
 */
package com.valdelia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.Classify;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ListCascMenu extends PopupWindow{
    private final static String TAG= ListCascMenu.class.getName();
    private ListView firstMenu;
    private ListView secondMenu;
    private View parentView;
    private Context context;
    /**
     * Index of the highlighted first-level row, starting at row 0.
     */
    private int selection1=0;
    /**
     * Index of the highlighted child row; -1 means none.
     */
    private int selection2=-1;
    private ItemMenuListener itemMenuListener;
    private CasaMenuAdapter1 casaMenuAdapter1;
    private CasaMenuAdapter2 casaMenuAdapter2;
    private List<Classify> listData=new ArrayList<>();
    /**
     * Children for each top-level item; a TreeMap created without a comparator finds keys by
     * compareTo, not equals.
     */
    private TreeMap<Classify,List<Classify>> treeMapMenu=new TreeMap<>();

    public ListCascMenu(Context context){
        this.context=context;
        initView();
    }

    private void initView(){
        parentView= LayoutInflater.from(context).inflate(R.layout.cascade_popwindwo_menu,null);
        setContentView(parentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        firstMenu=(ListView)parentView.findViewById(R.id.first_menu);
        secondMenu=(ListView)parentView.findViewById(R.id.second_menu);
        ColorDrawable dw=new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        casaMenuAdapter1=new CasaMenuAdapter1();
        casaMenuAdapter2=new CasaMenuAdapter2();
        firstMenu.setAdapter(casaMenuAdapter1);
        secondMenu.setAdapter(casaMenuAdapter2);
    }

    /**
     * No row reacts to taps until this is called. The second list stays empty until a first-level
     * row is tapped, even though row 0 starts highlighted.
     */
    public void initMenuData(List<Classify> listData,TreeMap<Classify,List<Classify>> treeMapMenu){
        this.listData=listData;
        this.treeMapMenu=treeMapMenu;
        clickItem();
    }

    private void setSelection1(int selection) {
        this.selection1 = selection;
        casaMenuAdapter1.notifyDataSetChanged();
    }

    private void setSelection2(int selection) {
        this.selection2 = selection;
        casaMenuAdapter2.notifyDataSetChanged();
    }
    private void clickItem(){
        firstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a different parent clears the child highlight; tapping the same parent
                // again keeps it.
                if(position!=selection1){
                   setSelection2(-1);
                }
                setSelection1(position);
                // Looks up the children of the newly selected parent and replaces the second
                // list's contents with them.
                casaMenuAdapter2.setData(treeMapMenu.get(casaMenuAdapter1.getItem(selection1)));

            }
        });
        secondMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener a child tap does nothing, not even the highlight; otherwise the
                // reported parent is the item in listData at selection1.
                if (itemMenuListener != null) {
                     setSelection2(position);
                     itemMenuListener.itemListener(listData.get(selection1),casaMenuAdapter2.getItem(position));
                     dismiss();
                }
            }
        });

    }

    public void setItemListener(ItemMenuListener itemMenuListener){
        this.itemMenuListener=itemMenuListener;
    }
    public  interface  ItemMenuListener{
        void itemListener(Classify classify1, Classify classify2);
    }
    /**
     * Holds the children of the current parent and stays empty until the first parent tap.
     */
    class CasaMenuAdapter2 extends BaseAdapter{
        private List<Classify> listClassify=new ArrayList<>();
        @Override
        public int getCount(){
            return listClassify.size();
        }
        public void setData(List<Classify> listClassify){
          this.listClassify=listClassify;
           notifyDataSetChanged();
        }

        @Override
        public Classify getItem(int position) {
            return listClassify.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and its cached TextView instead of inflating and searching
            // again.
            MenuHolder menuHolder=null;
            if(convertView==null){
                menuHolder=new MenuHolder();
                convertView=LayoutInflater.from(context).inflate(R.layout.menu_text_item,null);
                menuHolder.text_menu=(TextView)convertView.findViewById(R.id.text_menu);
                convertView.setTag(menuHolder);
            }
            else{
                menuHolder=(MenuHolder)convertView.getTag();
            }
            Classify classify=getItem(position);
            menuHolder.text_menu.setText(classify.getClassifyName());
            // Only the row at selection2 is orange, so -1 leaves every child black.
            if(selection2==position){
                menuHolder.text_menu.setTextColor(context.getResources().getColor(R.color.color_orange));
            }
            else{
                menuHolder.text_menu.setTextColor(context.getResources().getColor(R.color.color_black));
            }
            return convertView;
        }
    }
    /**
     * Row holder shared by both adapters; it caches the single text view of menu_text_item.
     */
    static class MenuHolder{
        TextView text_menu;
    }
    class CasaMenuAdapter1 extends BaseAdapter {

        public CasaMenuAdapter1() {
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Classify getItem(int position) {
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
                convertView = LayoutInflater.from(context).inflate(R.layout.menu_text_item, null);
                menuHolder.text_menu = (TextView) convertView.findViewById(R.id.text_menu);
                convertView.setTag(menuHolder);
            } else {
                menuHolder = (MenuHolder) convertView.getTag();
            }
            Classify classify = getItem(position);
            menuHolder.text_menu.setText(classify.getClassifyName());
            // The selected parent gets orange text on a white background; other parents are black
            // on light grey.
            if (selection1 == position) {
                menuHolder.text_menu.setTextColor(context.getResources().getColor(R.color.color_orange));
                menuHolder.text_menu.setBackgroundResource(R.color.color_white);
            } else {
                menuHolder.text_menu.setTextColor(context.getResources().getColor(R.color.color_black));
                menuHolder.text_menu.setBackgroundResource(R.color.color_light_more_grey);
            }
            return convertView;
        }
    }
}
