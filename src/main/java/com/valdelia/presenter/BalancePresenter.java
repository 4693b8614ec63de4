/*
 * Loads one page of the balance history after network and login checks pass. It fetches the
 * current balance amount with the base GET parameters and no checks.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IBalanceUI;
import com.valdelia.model.impl.BalanceModel;
import com.lidroid.xutils.http.RequestParams;

public class BalancePresenter extends Presenter{
	private IBalanceUI iBalanceUI;
	private BalanceModel balanceModel;

	public BalancePresenter(IBalanceUI iBalanceUI){
		this.iBalanceUI=iBalanceUI;
		balanceModel=new BalanceModel(iBalanceUI);
	}

	public void loadBalanceList(int page){
		boolean isPass=checkNet(iBalanceUI);
		// isLogin is evaluated even when checkNet fails, because both results are combined only
		// after checkNet has run.
		if(isPass&&isLogin(iBalanceUI)){
			balanceModel.loadListBalance(params(page));
		}
	}
	private RequestParams params(int page){
		RequestParams params=postParams();
		params.addBodyParameter("page",String.valueOf(page));
		return params;
	}

	public void getBalanceMoney(){
		balanceModel.getBalanceMoney(iBalanceUI,getParams());
	}
}
