/*
 * Builds the query for the index shop list from the screen's paging values and the cached
 * location.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IindexUI;
import com.valdelia.model.impl.IndexModel;
import com.valdelia.util.CacheUtils;
import com.lidroid.xutils.http.RequestParams;

public class IndexPresenter extends Presenter{
	private IindexUI iindexUI;
	private IndexModel indexModel;

	public IndexPresenter(IindexUI iindexUI){
		this.iindexUI=iindexUI;
		indexModel=new IndexModel(iindexUI);
	}

	private RequestParams paramsList(int shopType){
		RequestParams params= new RequestParams("UTF-8");
		// The city code is added only when shopType is 1. Other types are filtered by coordinates
		// and paging alone.
		if(shopType==1){
			params.addQueryStringParameter("city", CacheUtils.getCityCode());
		}
		params.addQueryStringParameter("pageNo", String.valueOf(iindexUI.getPageNum()));
		params.addQueryStringParameter("pageSize", String.valueOf(iindexUI.getPageSize()));
		params.addQueryStringParameter("lon",CacheUtils.getLongitude());
		params.addQueryStringParameter("lat",CacheUtils.getLattude());
		return params;
	}
}
