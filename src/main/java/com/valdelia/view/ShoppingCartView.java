/*
 * A ListView for the cart that caps its own height and carries a clear-cart footer. The footer is
 * added once, on the first setAdapter call, before the adapter is installed. setShowFootView then
 * shows or collapses it and wires its tap to the DeleteClickListener, which must be set before the
 * footer is tapped.
 */
package com.valdelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 	购物车视图 （添加Footview）可以清空购物车
 */
public class ShoppingCartView extends ListView {
    private ShoppingCartFootView footView;

    public DeleteClickListener deleteClickListener;

    /**
     * Height cap in pixels; a value of -1 or less would pass the parent's height spec through
     * unchanged.
     */
    private int maxHeight = 500;
    private boolean mIsFooterReady = false;

    public ShoppingCartView(Context context) {
        super(context);
        initView(context);
    }

    public ShoppingCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShoppingCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the list be shorter than the cap but never taller, e.g. 3 rows of 100 px
        // measure 300 plus the footer, while 8 such rows stop at 500 and scroll.
        super.onMeasure(widthMeasureSpec, maxHeight > -1 ?
                MeasureSpec.makeMeasureSpec(
                        maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }



    private void initView(Context context) {
        footView = new ShoppingCartFootView(context);
    }
    /**
     * 设置adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag keeps later setAdapter calls from adding the footer a second time.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(footView);
        }
        super.setAdapter(adapter);
    }

    /**
     *	设置是否显示footView
     */
    public void setShowFootView(boolean hide){
        // Passing true shows the footer, despite the parameter name. Hiding sets GONE, zero height
        // and a null click listener, so the collapsed footer cannot fire deleteAll.
        if(!hide){
            footView.setState(ShoppingCartFootView.STATE_HIDE);
            footView.hide();
            footView.setOnClickListener(null);
        }else{
            footView.show();
            footView.setState(ShoppingCartFootView.STATE_SHOW);
            footView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClickListener.deleteAll();
                }
            });
        }
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * 清空购物车 点击回调的借口
     */
    public interface DeleteClickListener{
        /**
         * 点击清空购物车回调
         */
        void deleteAll();
    }
}
