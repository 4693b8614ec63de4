/*
 * Loads referral data by passing a request with the token in the query string to ReferralsModel,
 * which reports to the IBateScoreUI view; no login or network check runs first.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IBateScoreUI;
import com.valdelia.model.impl.ReferralsModel;

public class ReferralsPresenter extends Presenter{
    private IBateScoreUI iBateScoreUI;
    private ReferralsModel referralsModel;
    public ReferralsPresenter(IBateScoreUI iBateScoreUI){
     this.iBateScoreUI=iBateScoreUI;
        referralsModel =new ReferralsModel(iBateScoreUI);
    }

    public void loadData(){
        referralsModel.loadData(getParams());
    }

}
