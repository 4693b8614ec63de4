// Stands in for the old WeChat SDK (com.tencent.mm.sdk), a billing service: it answers unpaid; written from the project's callers.
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat; getType says which kind. */
public abstract class BaseReq {

    public abstract int getType();
}
