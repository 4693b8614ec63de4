// Stands in for the Baidu map SDK (com.baidu.mapapi), which no registry serves; written from the project's callers.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
