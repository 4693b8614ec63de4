package com.valdelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container whose children, in layout order, are the views of its states: 0 content, 1 error or
 * no network, 2 empty, 3 loading. setViewState shows the child of that state and hides the
 * others; a state with no child shows nothing.
 */
public class MultiStateView extends FrameLayout {

    private int viewState = 0;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until a caller picks a state, the content is shown.
        setViewState(viewState);
    }

    public void setViewState(int state) {
        viewState = state;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == state ? View.VISIBLE : View.GONE);
        }
    }
}
