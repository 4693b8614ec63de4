// Stands in for the Baidu map SDK (com.baidu.mapapi), which no registry serves; written from the project's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Where the camera goes: a centre and a zoom level. */
public class MapStatusUpdate {

    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
