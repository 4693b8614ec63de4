/*
 * Loads a shop's comments page by page. The view supplies the shop id, page number and page size
 * at call time, these go into a GET query with no token, and ShopCommentModel reports the results
 * to the same view. No network or login check runs first.
 */
package com.valdelia.presenter;

import com.valdelia.iview.ITakewayCommentUI;
import com.valdelia.model.impl.ShopCommentModel;
import com.lidroid.xutils.http.RequestParams;

public class ShopCommentPresenter extends Presenter{
    private  static final String TAG="ShopCommentPresenter";
    private ShopCommentModel shopCommentModel;
    private ITakewayCommentUI iTakewayCommentUI;

    public ShopCommentPresenter(ITakewayCommentUI iTakewayCommentUI){
        this.iTakewayCommentUI=iTakewayCommentUI;
        shopCommentModel=new ShopCommentModel(iTakewayCommentUI);
    }
    /**
     * To move to another page, the view's getPageNo must change before loadData is called again.
     */
    private RequestParams params(){
        RequestParams params =new RequestParams("UTF-8");
        params.addQueryStringParameter("bizId",String.valueOf(iTakewayCommentUI.getBizId()));
        params.addQueryStringParameter("pageNo",String.valueOf(iTakewayCommentUI.getPageNo()));
        params.addQueryStringParameter("pageSize",String.valueOf(iTakewayCommentUI.getPageSize()));
        return params;
    }
    public void loadData(){
        shopCommentModel.loadData(params());
    }
}
