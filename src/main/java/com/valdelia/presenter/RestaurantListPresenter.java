/*
 * Builds paged, location-based GET queries for the restaurant list and hands them to
 * RestaurantListModel, which reports to the same view. Page size and page number come from the
 * view at build time, and longitude and latitude come from CacheUtils, so the view must update its
 * page before each call. loadList sends only these four fields, while loadMoreSearch adds the
 * optional filters and fieldNameS. Neither adds the session token, and no network check runs
 * first.
 */
package com.valdelia.presenter;

import com.valdelia.iview.ITakeawyUI;
import com.valdelia.model.impl.RestaurantListModel;
import com.valdelia.util.CacheUtils;
import com.lidroid.xutils.http.RequestParams;

public class RestaurantListPresenter extends Presenter{
    private RestaurantListModel restaurantListModel;
    private ITakeawyUI iTakeawyUI;
    public RestaurantListPresenter(ITakeawyUI iTakeawyUI){
        this.iTakeawyUI=iTakeawyUI;
        restaurantListModel=new RestaurantListModel(this.iTakeawyUI);
    }
    /**
     * Both builders set the four shared fields the same way, so any change to paging or location
     * must be made in both.
     */
    private RequestParams params(){
        RequestParams params =new RequestParams("UTF-8");
        params.addQueryStringParameter("pageSize",String.valueOf(iTakeawyUI.getPageSize()));
        params.addQueryStringParameter("pageNo",String.valueOf(iTakeawyUI.getPageNo()));
        params.addQueryStringParameter("lon",CacheUtils.getLongitude());
        params.addQueryStringParameter("lat",CacheUtils.getLattude());
        return params;
    }
    public void loadList(){
        restaurantListModel.loadMenuFirst(params());
    }
    /**
     * -1 means no filter for tier, classifyId, syntheticalId and privilegeId, and that key is left out.
     * fieldNameS is always sent. Example: tier -1, classifyId 5, syntheticalId -1 adds only
     * classifyId=5 to paging and location.
     */
    private RequestParams paramsLoad(int tier,int classifyId,int syntheticalId,int privilegeId,String fieldNameS){
        RequestParams params =new RequestParams("UTF-8");
        params.addQueryStringParameter("pageSize",String.valueOf(iTakeawyUI.getPageSize()));
        params.addQueryStringParameter("pageNo",String.valueOf(iTakeawyUI.getPageNo()));
        params.addQueryStringParameter("lon",CacheUtils.getLongitude());
        params.addQueryStringParameter("lat",CacheUtils.getLattude());
        if(tier!=-1){
            params.addQueryStringParameter("tier",String.valueOf(tier));
        }
        if(classifyId!=-1){
            params.addQueryStringParameter("classifyId",String.valueOf(classifyId));
        }
        if(syntheticalId!=-1){
            params.addQueryStringParameter("syntheticalId",String.valueOf(syntheticalId));
        }
        if(privilegeId!=-1){
            params.addQueryStringParameter("privilegeId",String.valueOf(privilegeId));
        }
        params.addQueryStringParameter("fieldNameS",fieldNameS);
        return params;
    }
    /**
     * Goes through the model's loadMoreSearch even for a first page, while loadList uses
     * loadMenuFirst; callers pass -1 for each filter they leave unused.
     */
    public void  loadMoreSearch(int tier,int classifyId,int syntheticalId,int privilegeId,String fieldNameS){
        restaurantListModel.loadMoreSearch(paramsLoad(tier,classifyId,syntheticalId,privilegeId,fieldNameS));
    }

}
