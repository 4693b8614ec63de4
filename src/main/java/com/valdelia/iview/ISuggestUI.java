/*
 * View contract that supplies content text and a phone string.
 */
package com.valdelia.iview;

public interface ISuggestUI extends IViewUI {
    String getContente();
    String getPhone();
}
