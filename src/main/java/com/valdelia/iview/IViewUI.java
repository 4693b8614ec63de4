/*
 * Base view contract: success and failed(String) callbacks on top of DialogInterface.
 */
package com.valdelia.iview;

import com.valdelia.base.DialogInterface;

public interface IViewUI extends DialogInterface{
    void success();
    void failed(String msg);
}
