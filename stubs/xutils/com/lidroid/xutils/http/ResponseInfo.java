// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils.http;

/**
 * A successful answer: the text (or the downloaded file) and its Content-Type header.
 */
public class ResponseInfo<T> {
    public final T result;
    public final String contentType;

    public ResponseInfo(T result, String contentType) {
        this.result = result;
        this.contentType = contentType;
    }
}
