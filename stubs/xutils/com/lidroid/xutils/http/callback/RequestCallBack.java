// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Called on the main thread: onStart, then onLoading while a download runs, then onSuccess or
 * onFailure. It holds no other members, so the callers' anonymous subclasses keep reaching the
 * outer class's own methods.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
