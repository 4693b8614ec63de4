/*
 * View contract that supplies a code string and a password string.
 */
package com.valdelia.iview;

public interface ISetPayPassWordUI extends IViewUI {
    String getCode();
    String passWord();
}
