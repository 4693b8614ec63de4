/*
 * Requests the personal-center data with the base GET parameters, and the model reports to the
 * screen it was given.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IPersonalCenterUI;
import com.valdelia.model.impl.PersonalCenterModel;

public class CenterPresenter extends Presenter{
	private PersonalCenterModel personalCenterModel;

	public CenterPresenter(IPersonalCenterUI iPersonalCenterUI){
		personalCenterModel = new PersonalCenterModel(iPersonalCenterUI);
	}

	public void getCenterMsg(){
		personalCenterModel.personalCenterNet(getParams());
	}
}
