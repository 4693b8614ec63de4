package com.valdelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a background for each state and a handle that sits at the right when on and at
 * the left when off. A tap flips the state and reports it. It starts off.
 */
public class SlideToggle extends View {

    private Drawable checkedBg, uncheckedBg, handle;
    private boolean switchState = false;
    private OnSwitchStateListener onSwitchStateListener;

    public SlideToggle(Context context) {
        super(context);
    }

    public SlideToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Backgrounds for on and off, then the handle.
     */
    public void setImageResIDs(int checkedId, int uncheckedId, int handleId) {
        checkedBg = getResources().getDrawable(checkedId);
        uncheckedBg = getResources().getDrawable(uncheckedId);
        handle = getResources().getDrawable(handleId);
        requestLayout();
        invalidate();
    }

    public void setOnSwitchStateListener(OnSwitchStateListener onSwitchStateListener) {
        this.onSwitchStateListener = onSwitchStateListener;
    }

    public boolean getSwitchState() {
        return switchState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The unchecked background's own size, or 50x30dp when it has none.
        float density = getResources().getDisplayMetrics().density;
        int w = uncheckedBg != null && uncheckedBg.getIntrinsicWidth() > 0 ? uncheckedBg.getIntrinsicWidth() : (int) (50 * density);
        int h = uncheckedBg != null && uncheckedBg.getIntrinsicHeight() > 0 ? uncheckedBg.getIntrinsicHeight() : (int) (30 * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable bg = switchState ? checkedBg : uncheckedBg;
        if (bg != null) {
            bg.setBounds(0, 0, getWidth(), getHeight());
            bg.draw(canvas);
        }
        if (handle != null) {
            // The handle is a square as high as the switch.
            int size = getHeight();
            int left = switchState ? getWidth() - size : 0;
            handle.setBounds(left, 0, left + size, size);
            handle.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        switchState = !switchState;
        invalidate();
        if (onSwitchStateListener != null) {
            onSwitchStateListener.onSwitch(switchState);
        }
        return true;
    }

    public interface OnSwitchStateListener {
        void onSwitch(boolean state);
    }
}
