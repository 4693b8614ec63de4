/*
 * Forwards personal-data loading, with a token-only POST body, and image uploads, with
 * caller-built params, to PersonalDataModel, which reports to the view given at construction.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IPersonalDataUI;
import com.valdelia.model.impl.PersonalDataModel;
import com.lidroid.xutils.http.RequestParams;

public class PersonalDataPresenter extends Presenter {
    private PersonalDataModel personalDataModel;
    public PersonalDataPresenter(IPersonalDataUI iPersonalDataUI){
        personalDataModel=new PersonalDataModel(iPersonalDataUI);
    }
    public void loadData(){
        personalDataModel.loadData(postParams());
    }
    /**
     * Nothing is added to params here, not even the token.
     */
    public void uploadImg(RequestParams params){
        personalDataModel.uploadImg(params);
    }
}
