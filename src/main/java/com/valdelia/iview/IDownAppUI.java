/*
 * View contract that is handed a download path string.
 */
package com.valdelia.iview;

public interface IDownAppUI extends IViewUI {
    void setDownAppPath(String path);
}
