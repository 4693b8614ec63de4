/*
 * A reusable title bar that inflates top_layout into itself, reads its title, right text and right
 * image settings from XML attributes, and forwards taps to one TopClickListener. Only the
 * two-argument constructor exists, so it is built from XML. Click listeners are attached during
 * inflation and read topClickListener only at tap time, so setTopClickListener must be called
 * before the first tap.
 */
package com.valdelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;

/**
 * 自定义Top布局通用标题
 */
public class TopLayout extends RelativeLayout {

    private TextView middText, rightText;
    private ImageView rightImg;
    private ImageButton backImgBtn;
    private TopClickListener topClickListener;


    public TopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run first because the view fields it fills are written just below.
        init(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.top_layout_attr);
        // Indexes 0 to 5 are taken as title, right text, right-text visible, right-text clickable,
        // right image and right-image visible.
        CharSequence midTxt = typedArray.getText(0);
        CharSequence rightIext = typedArray.getText(1);
        // Right text defaults to visible and not clickable; INVISIBLE, unlike GONE, still keeps
        // its space in the layout.
        boolean rightTxtVisible = typedArray.getBoolean(2, true);
        boolean rightTxtClick = typedArray.getBoolean(3, false);
        // Without the attribute, the right image is the search selector, hidden and not clickable.
        int rightImgDrawable = typedArray.getResourceId(4, R.drawable.search_selector);
        boolean rightImgVisible = typedArray.getBoolean(5, false);
        typedArray.recycle();
        middText.setText(midTxt);
        rightText.setText(rightIext);
        rightText.setVisibility(rightTxtVisible ? View.VISIBLE : View.INVISIBLE);
        rightText.setClickable(rightTxtClick);
        rightImg.setImageResource(rightImgDrawable);
        rightImg.setVisibility(rightImgVisible ? View.VISIBLE : View.GONE);
        // The image takes clicks only when it is visible.
        rightImg.setClickable(rightImgVisible ? true : false);
    }

    public void setTopClickListener(TopClickListener topClickListener) {
        this.topClickListener = topClickListener;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.top_layout, this, true);
        backImgBtn = (ImageButton) view.findViewById(R.id.back_img_btn);
        middText = (TextView) view.findViewById(R.id.title);
        rightText = (TextView) view.findViewById(R.id.right_txt);
        rightImg = (ImageView) view.findViewById(R.id.right_img);
        listener();
    }

    public void setMiddleText(String text) {
        middText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
    }

    private void listener() {
        backImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topClickListener.backImgClick();
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                topClickListener.rightTxtClick();
            }
        });
        // The right image also reports through rightTxtClick, so both right-side controls share
        // one callback.
        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topClickListener.rightTxtClick();
            }
        });
    }

    /**
     * 对应TopLayout 布局点击事件回调 提供返回图片和右边文本点击事件回调，外部自行实现接口
     */
    public interface TopClickListener {
        void backImgClick();

        void rightTxtClick();
    }
}
