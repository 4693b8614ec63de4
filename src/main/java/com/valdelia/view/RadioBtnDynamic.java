/*
 * A RadioGroup that fills itself with one RadioButton per list item, either dish standards (shown
 * as price plus name) or tastes. Each button carries its list item as its tag and the item's id as
 * its view id, so the group's checked id maps straight back to the data. The append flag gates
 * both fill methods; while it is false, calls add nothing.
 */
package com.valdelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.valdelia.R;
import com.valdelia.bean.ShopDishTakeaway;
import com.valdelia.bean.TakeawayDishStandards;

import java.util.List;

/**
 * 动态添加radioButton控件
 */
public class RadioBtnDynamic extends RadioGroup{

    private Context context;
    /**
     * Starts true, and nothing here clears it, so each fill call appends another full set of
     * buttons until the caller sets it false.
     */
    private boolean append=true;


    public RadioBtnDynamic(Context context) {
        super(context);
        this.context=context;
    }

    public RadioBtnDynamic(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
    }

    /**
     * Inflates radiobutton1 per standard and pre-checks the first so the group starts with a
     * selection. The label joins price and name with no separator, e.g. a price printing as 12.5
     * and name 大份 give "12.5大份".
     */
    public void initStands(List<TakeawayDishStandards>lisTands){
        if(lisTands!=null && isAppend()){
            for(int i=0;i<lisTands.size();i++){
                RadioButton radioButton= (RadioButton) LayoutInflater.from(context).inflate(R.layout.radiobutton1,null);
                if(i==0)
                radioButton.setChecked(true);
                radioButton.setText(String.valueOf(lisTands.get(i).getGoingPrice())+lisTands.get(i).getStandardName());
                radioButton.setTag(lisTands.get(i));
                // Using the standard id as the view id lets RadioGroup report the checked button
                // by that id.
                radioButton.setId(lisTands.get(i).getStandardId());
                RadioGroup.LayoutParams params= new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 0, 0);
                radioButton.setLayoutParams(params);
                addView(radioButton);
            }
        }
    }


    /**
     * Same as initStands but uses radiobutton2 and the taste name as label, and pre-checks
     * nothing, so the group starts with no selection.
     */
    public void initTaste(List<ShopDishTakeaway.TakeTaste> lisTaste){
        if(lisTaste!=null&& isAppend()){
            for(int i=0;i<lisTaste.size();i++){
                RadioButton radioButton= (RadioButton) LayoutInflater.from(context).inflate(R.layout.radiobutton2,null);
                radioButton.setText(lisTaste.get(i).getTasteName());
                radioButton.setId(lisTaste.get(i).getTasteId());
                radioButton.setTag(lisTaste.get(i));
                RadioGroup.LayoutParams params= new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 0, 0);
                radioButton.setLayoutParams(params);
                addView(radioButton);
            }
        }
    }


    public boolean isAppend() {
        return append;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }
}
