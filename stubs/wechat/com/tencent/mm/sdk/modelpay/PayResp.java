// Stands in for the old WeChat SDK (com.tencent.mm.sdk), a billing service: it answers unpaid; written from the project's callers.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The result of a payment (type 5). */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
