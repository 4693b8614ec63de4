// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils.exception;

/**
 * A failed request: the I/O error, or the status line of an answer that is not 2xx.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
