// Stands in for the Baidu map SDK (com.baidu.mapapi), which no registry serves; written from the project's callers.
package com.baidu.mapapi.map;

/** What is put on the map: see MarkerOptions. */
public abstract class OverlayOptions {
}
