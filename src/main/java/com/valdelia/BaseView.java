/*
 * View contract for a request: show progress, supply string parameters, and display an error
 * message.
 */
package com.valdelia;

import java.util.HashMap;

public interface BaseView {
	
	/**
	 * 开始请求，显示loading框
	 */
	void loading();
	
	/**
	 * 设置请求参数
	 */
	HashMap<String, String> params();
	
	/**
	 * 出现错误，将错误信息展示到请求界面
	 */
	void onError(String error);

}
