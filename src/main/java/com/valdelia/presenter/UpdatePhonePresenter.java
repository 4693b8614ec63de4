/*
 * Drives a phone-number change by reading the new number and verification code from the view,
 * building POST parameters and handing them to UpdatePhoneModel. Requesting a code first runs the
 * inherited pass check on the new number. Unbinding the old number and binding the new one each
 * need the inherited network and login checks to pass first.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IUpdatePhoneUI;
import com.valdelia.model.impl.UpdatePhoneModel;
import com.lidroid.xutils.http.RequestParams;

public class UpdatePhonePresenter extends Presenter{

	private IUpdatePhoneUI iUpdatePhoneUI;
	private UpdatePhoneModel updatePhoneModel;
	
	public UpdatePhonePresenter(IUpdatePhoneUI iUpdatePhoneUI){
		this.iUpdatePhoneUI=iUpdatePhoneUI;
		// The model is built with the same view object the presenter reads its input from.
		updatePhoneModel=new UpdatePhoneModel(iUpdatePhoneUI);
	}
	/**
	 * 获取验证码的参数
	 */
	public RequestParams codeParams(){
		// Starts from the inherited postParams base and adds the new number as "username".
		RequestParams params=postParams();
		params.addBodyParameter("username", iUpdatePhoneUI.getNewPhone());
		return params;
	}
	
	/**
	 * 获取验证码
	 */
	public void getCode(){
		// The code request goes out only when pass accepts the new number; otherwise nothing is
		// sent.
		boolean pass=pass(iUpdatePhoneUI,iUpdatePhoneUI.getNewPhone());
		if (pass) {
			updatePhoneModel.getCode(iUpdatePhoneUI, codeParams());
		}
	}

	/**
	 * 解除绑定的参数
	 */
	private RequestParams unBindParams(){
		RequestParams params=postParams();
		params.addBodyParameter("code", iUpdatePhoneUI.getCheckCode());
		return params;
	}
	
	/**
	 * 解除绑定
	 */
	public void unbindPhone(){
		boolean isPass=checkNet(iUpdatePhoneUI);
		// checkNet has already run on the line above, and && means isLogin is called only when the
		// network check passed.
		if (isPass&&isLogin(iUpdatePhoneUI)) {
			updatePhoneModel.unBindPhone(unBindParams());
		}
	}
	/**
	 *  绑定新号码的参数
	 */
	private RequestParams bindNewparams(){
		// Binding sends both the new number and the code, while unbinding sends only the code.
		RequestParams params=postParams();
		params.addBodyParameter("username", iUpdatePhoneUI.getNewPhone());
		params.addBodyParameter("code", iUpdatePhoneUI.getCheckCode());
		return params;
	}
	/**
	 * 绑定新号码
	 */
	public void bingNewPhone(){
		boolean isPass=checkNet(iUpdatePhoneUI);
		if (isPass&&isLogin(iUpdatePhoneUI)) {
			updatePhoneModel.bindNewPhone(bindNewparams());
		}
	}
	
}
