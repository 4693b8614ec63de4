/*
 * Shows a bottom-anchored dialog that lists strings and reports the tapped one to a listener. The
 * caller constructs it with the list, then must call builder() before any other method, since
 * builder creates the dialog, list view and adapter that bindData, setItemClick, the cancel
 * setters, show and dissMiss all use. bindData attaches the adapter, and setItemClick routes taps
 * to the listener given through setSelectListener. The adapter and the click handler both read the
 * caller's list by reference.
 */
package com.valdelia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.valdelia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间的dialog
 */
public class SelectItemDialog {

    private Context context;
    private Dialog dialog;
    private ImageView closeImg;
    private ListView listTime;
    private Display display;
    /**
     * Starts empty, but the constructor replaces it with the caller's list reference.
     */
    private List<String> timeList = new ArrayList<>();
    private ListTimeAdapter listAdapter;
    private SelectListener listener;


    public SelectItemDialog(Context context,List<String>timeList) {
        this.context = context;
        this.timeList = timeList;
        // The default display is captured here so builder can size the dialog to half the screen
        // height.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SelectItemDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.select_time_layout, null);
        closeImg = (ImageView) view.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        listTime = (ListView) view.findViewById(R.id.list_time);
        listAdapter = new ListTimeAdapter();
        // The close button's listener reads this field only when clicked, so creating the dialog
        // after wiring that listener still works.
        dialog = new Dialog(context, R.style.pay_yue_dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width and half the display height, e.g. a 1920-pixel-tall display gives a 960-pixel
        // dialog.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, display.getHeight() / 2);
        return this;
    }

    public SelectItemDialog bindData(){
        listTime.setAdapter(listAdapter);
        return this;
    }


    public SelectItemDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SelectItemDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * A tap passes the string at that position to the listener and then dismisses, so
     * setSelectListener must have been called before the first tap.
     */
    public SelectItemDialog setItemClick(){
        listTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(timeList.get(position));
                dissMiss();
            }
        });
        return this;
    }



    public void show() {
        dialog.show();
    }

    public void dissMiss(){
        dialog.dismiss();
    }



    /**
     * Adapter over timeList that recycles rows through a Holder kept in each row's tag, so
     * findViewById runs only when a row is first inflated.
     */
    class ListTimeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return timeList.size();
        }

        @Override
        public String getItem(int position) {
            return timeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id because the strings carry no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView==null){
                holder=new Holder();
                convertView=LayoutInflater.from(context).inflate(R.layout.select_text_item,null);
                holder.textView= (TextView) convertView.findViewById(R.id.text_menu);
                convertView.setTag(holder);
            }else{
                holder= (Holder) convertView.getTag();
            }
            holder.textView.setText(getItem(position));
            return convertView;
        }

        class Holder{
            TextView textView;
        }
    }

    public void setSelectListener(SelectListener listener){
        this.listener=listener;
    }


    /** 点击列表之后 返回选中的时间段 **/
    public interface SelectListener{
        void onItemClick(String str);
    }
}
