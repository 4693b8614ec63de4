/*
 * Shows a short toast, from a string resource id or from literal text, in the given context.
 */
package com.valdelia.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static final void showToast(final Context context, final int tips) {
        // tips is a string resource id here, not a number to display.
        Toast toast = Toast.makeText(context, tips, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static final void showToast(final Context context, final String tips) {
        Toast toast = Toast.makeText(context, tips, Toast.LENGTH_SHORT);
        toast.show();
    }
}
