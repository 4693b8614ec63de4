// Stands in for the old WeChat SDK (com.tencent.mm.sdk), a billing service: it answers unpaid; written from the project's callers.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Sends a request to the WeChat app; false when it was not sent. */
    boolean sendReq(BaseReq req);

    /** Hands what WeChat sent back in the intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
