/*
 * Declares a list-row contract: a layout resource id, view binding from a root, setup, and
 * per-model updates.
 */
package com.valdelia.view;

import android.support.annotation.LayoutRes;
import android.view.View;

public interface AdapterItem<T> {

    @LayoutRes
    int getLayoutResId();

    void onBindViews(View root);

    void onSetViews();

    void onUpdateViews(T model, int position);

}
