/*
 * Receives a request's outcome as either a response string or an error message.
 */
package com.valdelia;

public interface ResponseCallBack {
	void onResponse(String value);
	void error(String message);
}
