/*
 * Supplies the search text and receives results as shops plus matching dishes, through one
 * callback for takeaway and one for food.
 */
package com.valdelia.iview;

import com.valdelia.bean.Restaurant;
import com.valdelia.bean.SearchFoodDish;
import com.valdelia.bean.SearchTakeDish;
import com.valdelia.bean.Shop;

import java.util.List;

public interface ISearchUI extends IViewUI {
    void upateDataTakeAway(List<Shop> listKeyShop, List<SearchTakeDish> listSearchTakeDish);

    void updateDataFood(List<Restaurant> listKeyShop, List<SearchFoodDish> listSearchFoodDishes);

    String getSearchFiled();
}
