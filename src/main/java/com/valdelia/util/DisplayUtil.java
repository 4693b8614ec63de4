/*
 * Converts sp to pixels via scaledDensity; adding 0.5 rounds, so 15sp at 1.5 gives 23.
 */
package com.valdelia.util;

import android.content.Context;

public class DisplayUtil {
     
    public static int sp2px(Context context,int spValue){
        float  sd = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(spValue*sd+0.5f);
    }
}
