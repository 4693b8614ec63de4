/*
 * Loads one page of messages for a logged-in user, adding the page number to the base POST
 * parameters.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IMsgUI;
import com.valdelia.model.impl.MsgModel;
import com.lidroid.xutils.http.RequestParams;

public class MsgListPresenter extends Presenter{
	private IMsgUI iMsgUI;
	private MsgModel msgModel;

	public MsgListPresenter(IMsgUI iMsgUI){
		this.iMsgUI=iMsgUI;
		msgModel=new MsgModel(iMsgUI);
	}

	private RequestParams params(int page){
		RequestParams params=postParams();
		params.addBodyParameter("page", String.valueOf(page));
		return params;
	}
	public void loadData(int page){
		if(isLogin(iMsgUI)){
			msgModel.loadData(params(page));
		}
	}
}
