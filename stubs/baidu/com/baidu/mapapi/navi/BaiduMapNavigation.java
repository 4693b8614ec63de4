// Stands in for the Baidu map SDK (com.baidu.mapapi), which no registry serves; written from the project's callers.
package com.baidu.mapapi.navi;

import android.content.Context;

/**
 * Navigation is done by the Baidu Maps app, which is not installed here.
 */
public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("no Baidu Maps app is installed");
    }
}
