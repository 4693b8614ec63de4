package com.valdelia.contract;

import com.valdelia.BasePresenter;
import com.valdelia.BaseView;
import com.valdelia.bean.Advertisement;
import com.valdelia.bean.HomeShop;

import org.json.JSONArray;

import java.util.List;

/**
 * Contract for the home screen: one request brings the banner ads and a page of nearby shops.
 */
public interface HomeContract {

    interface View extends BaseView {
        void showShopList(List<HomeShop> list);

        void showViewImg(List<Advertisement> list);
    }

    interface Presenter extends BasePresenter {
        void parseAdImgJSON(JSONArray array);

        void parseShopJSON(JSONArray array);
    }
}
