package com.valdelia.model;

import com.lidroid.xutils.http.RequestParams;

/**
 * Login model. Subclasses send password and quick-login requests built from the given params.
 */
public abstract class ALogin extends Model{
	
	/**
	 * 正常登录
	 * @param requestParams
	 */
	public abstract void loginNet(RequestParams requestParams);
	/**
	 * 快捷登录
	 * @param params
	 */
	public abstract void quickLogin(RequestParams params);
	
}
