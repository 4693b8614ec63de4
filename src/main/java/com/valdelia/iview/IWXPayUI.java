/*
 * Adds a JSONObject payload callback and its failure callback to the balance callback.
 */
package com.valdelia.iview;

import org.json.JSONObject;

public interface IWXPayUI extends IBalanceTotalUI {
    void bodyWX(JSONObject jsonObject);
    void bodyWXFailed();
}
