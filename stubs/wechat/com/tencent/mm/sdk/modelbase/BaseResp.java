// Stands in for the old WeChat SDK (com.tencent.mm.sdk), a billing service: it answers unpaid; written from the project's callers.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 is success. */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}
