/*
 * Loads score pages and exchanges points. Both actions check the network and then login, each
 * reporting to the view and stopping on failure, before ScoreModel sends a token-bearing POST.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IScoreUI;
import com.valdelia.model.impl.ScoreModel;
import com.lidroid.xutils.http.RequestParams;

public class ScorePresenter extends Presenter{
    private IScoreUI iScoreUI;
    private ScoreModel scoreModel;
    public ScorePresenter(IScoreUI iScoreUI){

        this.iScoreUI=iScoreUI;
        scoreModel=new ScoreModel(iScoreUI);
    }
    private RequestParams params(int page){
        RequestParams params=postParams();
        params.addBodyParameter("page",String.valueOf(page));
        return  params;
    }

    public void loadData(int page){
        boolean isCheckNet= checkNet(iScoreUI);
        if(isCheckNet){
            boolean isLogin=isLogin(iScoreUI);
            if(isLogin){
                scoreModel.loadNet(params( page));
            }
        }
    }

    /**
     * params(score) resolves to the double overload, so the body carries points rather than page;
     * for example, 100 is sent as "100.0" by String.valueOf(double).
     */
    public void exchange(double score){

        boolean isCheckNet= checkNet(iScoreUI);
        if(isCheckNet){
            boolean isLogin=isLogin(iScoreUI);
            if(isLogin){
                scoreModel.exchange(params(score));
            }
        }
    }
    private RequestParams params(double score){
        RequestParams params=postParams();
        params.addBodyParameter("points",String.valueOf(score));
        return  params;
    }
}
