// Stands in for the old WeChat SDK (com.tencent.mm.sdk), a billing service: it answers unpaid; written from the project's callers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * There is no WeChat app here: no request is sent, and what comes back is a failed payment
 * (errCode -1).
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                PayResp resp = new PayResp();
                resp.errCode = -1;
                resp.errStr = "WeChat is not installed";
                handler.onResp(resp);
                return true;
            }
        };
    }
}
