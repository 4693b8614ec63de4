/*
 * A LinearLayout wrapping the inflated clear-cart footer row, which can be hidden two ways:
 * setState toggles the row's visibility, while hide and show collapse its height to 0 or restore
 * wrap-content. setBottomMargin adjusts the spacing under it. Each of these reads the row's layout
 * params, changes one field and sets them back so the parent lays the row out again.
 */
package com.valdelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.valdelia.R;

/**
 *	购物车 底部清空视图
 */
public class ShoppingCartFootView extends LinearLayout {
    public static final int STATE_HIDE = 0;
    public static final int STATE_SHOW = 1;
    private View footContentView;

    public ShoppingCartFootView(Context context) {
        super(context);
        initView(context);
    }

    public ShoppingCartFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShoppingCartFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout params are set after addView; the cast needs
        // the layout's root to be a LinearLayout.
        footContentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.clear_shopping_cart, null);
        addView(footContentView);
        footContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置显示状态
     */
    public void setState(int state) {
        // Any value other than the two constants leaves the visibility unchanged.
        if (state == STATE_HIDE) {
            footContentView.setVisibility(View.GONE);
        } else if (state == STATE_SHOW) {
            footContentView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) footContentView.getLayoutParams();
        lp.height = 0;
        footContentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) footContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        footContentView.setLayoutParams(lp);
    }

    /**
     * Negative heights are ignored and keep the current margin.
     */
    public void setBottomMargin(int height) {
        if (height >= 0) {
            LayoutParams lp = (LayoutParams) footContentView.getLayoutParams();
            lp.bottomMargin = height;
            footContentView.setLayoutParams(lp);
        }
    }
}
