/*
 * A compound counter widget that inflates a minus image, a count text and a plus image into this
 * LinearLayout. Each click on an image moves the count by one while it stays within the bounds,
 * updates the text, and reports the new value to an optional AddSubInterface. When the view is
 * built from XML, the bounds come from the sub_add_attr styleable, and setMaxNum can change the
 * upper one later.
 */
package com.valdelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.valdelia.R;

public class AddSubtraction extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "AddSubtraction";
    //初始化变量
    private ImageView subtraction_img,add_img;
    private TextView count_txt;
    private int num = 0;
    /**
     * Held as a double so setMaxNum can take any double; the int count is widened when compared
     * against it.
     */
    private double maxNum;
    private int minNum;
    private AddSubInterface subInterface;

    /**
     * 在xml文件中调用
     *
     * @param context
     * @param attrs
     */
    public AddSubtraction(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "AddSubtraction");
        init(context);
        // Attributes are read by index: 0 is the lower bound (default 0) and 1 the upper bound
        // (default 1000). The TypedArray is then recycled, as the framework requires.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.sub_add_attr);
        minNum=typedArray.getInteger(0,0);
        maxNum=typedArray.getInteger(1,1000);
        typedArray.recycle();
        // Starts the count at the lower bound; setCountText keeps num and the shown text in step.
        setCountText(minNum);
      
    }

    /**
     * Reads no attributes, so the bounds stay at 0 and 0.0, and plus clicks do nothing until
     * setMaxNum raises the upper bound.
     */
    public AddSubtraction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    private void init(Context context) {
        initView(context);
        addListener();

    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.add_sub_img_layout, this, true);
        subtraction_img = (ImageView) view.findViewById(R.id.subtraction_img);
        add_img = (ImageView) view.findViewById(R.id.add_img);
        count_txt = (TextView) view.findViewById(R.id.count_txt);
    }

    private void addListener() {
        subtraction_img.setOnClickListener(this);
        add_img.setOnClickListener(this);
    }

    private void setCountText(int count) {
        num = count;
        count_txt.setText(String.valueOf(count));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.subtraction_img:
                // Decrements only while above the lower bound: with minNum 1 and num 1, the click
                // changes nothing and sends no callback.
                if (num > minNum) {
                    num--;
                    count_txt.setText(String.valueOf(num));
                    if(subInterface!=null){
                        subInterface.sub(num);
                    }
                }
                break;
            case R.id.add_img:
                // Increments only while below the upper bound: with maxNum 1000, num 999 becomes
                // 1000 and add(1000) is sent, and at 1000 further clicks are ignored.
                if (num < maxNum) {
                    num++;
                    count_txt.setText(String.valueOf(num));
                    if(subInterface!=null&& num<=maxNum){
                        subInterface.add(num);
                    }
                }
                break;

            default:
                break;
        }
    }

    public void setMaxNum(double maxNumer){
        maxNum=maxNumer;
    }
    
    public int getNum(){
        return num;
    }
    
    public interface AddSubInterface{
        void sub(int subNum);
        void add(int addNum);
    }
    
    public void setSubAddListener(AddSubInterface subinterface ){
        this.subInterface=subinterface;
    }
    
    
}
