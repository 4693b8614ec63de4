// Stands in for the Baidu map SDK (com.baidu.mapapi), which no registry serves; written from the project's callers.
package com.baidu.mapapi.map;

/**
 * Takes the calls of a map that is never drawn (see MapView).
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    BaiduMap() {
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void addOverlay(OverlayOptions options) {
    }

    /** The closest zoom level of the map. */
    public float getMaxZoomLevel() {
        return 21f;
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }
}
