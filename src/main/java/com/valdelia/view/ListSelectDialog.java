/*
 * A dialog that shows a list of strings plus a cancel button. The list and its adapter are built
 * in onCreate from the strings given to the constructor. Tapping a row sends its index to an
 * onSelectClickListener and cancels the dialog; the cancel button only cancels.
 */
package com.valdelia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.valdelia.R;

import java.util.ArrayList;
import java.util.List;

public class ListSelectDialog extends Dialog implements View.OnClickListener {
    private ListView listView;
    private TextView cancelText;
    private onSelectClickListener slectListener;
    private Context context;
    private List<String> listString;
    private ListAdapter adapter;
    /**
     * @param context dialog 的上下文
     * @param listData dialog ListView 的数据源
     */
    public ListSelectDialog(Context context,List<String> listData){
        // Always uses the list_select_dialog style.
        super(context,R.style.list_select_dialog);
       this.context=context;
        this.listString=listData;
    }

    /**
     * Uses the given theme and starts with an empty list.
     */
    public ListSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
        // Starts with an empty private list, and no method here adds strings to it, so this dialog
        // shows no rows.
        this.listString=new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_list_dialog);
        cancelText=(TextView)findViewById(R.id.btn_myinfo_cancel);
        cancelText.setOnClickListener(this);
        listView=(ListView)findViewById(R.id.select_listview);
        // Shows each string in the platform's one-line row layout.
        adapter=new ArrayAdapter<>(context,android.R.layout.simple_list_item_1,listString);
        listView.setAdapter(adapter);
        selectList();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_myinfo_cancel:
               this.cancel();
                break;

            default:
                break;
        }
    }

    private void selectList(){
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // A listener must be registered before a row can be tapped; the index passed is the
              // row's position in the string list.
              slectListener.select(position);
              cancel();
          }
      });
    }
    public void setSlectListener(onSelectClickListener slectListener){
       this.slectListener=slectListener;
    }

    public  interface onSelectClickListener{
        void select(int postion);
    }
}
