/*
 * Presenter contract for a request: kick off the work, supply string parameters, and turn a JSON
 * reply into view data.
 */
package com.valdelia;

import java.util.HashMap;

import org.json.JSONObject;

public interface BasePresenter {
	
	/**
	 * 当前view调动方法 例如，展示框展示loading，界面空白时开始刷新
	 */
	void start();
	
	/**
	 * 返回请求参数
	 */
	 HashMap<String, String> pacakgeParams();
	 
	 /**
	  * 转变为model，将数据显示到view上
	  */
	 void parseJSON(JSONObject object);

}
