// Stands in for the Baidu map SDK (com.baidu.mapapi), which no registry serves; written from the project's callers.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
