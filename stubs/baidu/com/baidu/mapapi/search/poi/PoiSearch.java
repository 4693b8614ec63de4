// Stands in for the Baidu map SDK (com.baidu.mapapi), which no registry serves; written from the project's callers.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the few places of PLACES (there is no map server here) and hands the result to the
 * listener on the main thread. A place matches when it is in the city (with or without the
 * trailing 市) and its name or address holds the keyword; a blank keyword matches nothing.
 */
public class PoiSearch {

    /** city | name | address | latitude | longitude */
    private static final String[] PLACES = {
            "深圳|罗湖火车站|深圳市罗湖区人民南路|22.531740|114.117670",
            "深圳|东门步行街|深圳市罗湖区东门中路|22.546600|114.121300",
            "深圳|地王大厦|深圳市罗湖区深南东路5002号|22.543400|114.108300",
            "深圳|华强北商业街|深圳市福田区华强北路|22.544200|114.085300",
            "深圳|深圳北站|深圳市龙华区致远中路|22.609300|114.029200",
            "深圳|世界之窗|深圳市南山区深南大道9037号|22.535800|113.973500",
            "广州|广州塔|广州市海珠区阅江西路222号|23.106400|113.324500",
            "广州|北京路步行街|广州市越秀区北京路|23.124700|113.269300",
    };

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final List<PoiInfo> found = new ArrayList<PoiInfo>();
        String city = option.city == null ? null : option.city.replaceAll("市$", "");
        String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase(Locale.ROOT);
        for (String place : PLACES) {
            String[] p = place.split("\\|");
            if (!keyword.isEmpty() && p[0].equals(city)
                    && (p[1].toLowerCase(Locale.ROOT).contains(keyword) || p[2].toLowerCase(Locale.ROOT).contains(keyword))) {
                PoiInfo info = new PoiInfo();
                info.name = p[1];
                info.address = p[2];
                info.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
                found.add(info);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(found));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
