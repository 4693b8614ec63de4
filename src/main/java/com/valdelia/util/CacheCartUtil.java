/*
 * Process-wide single-slot holders for the cart's shop, a takeaway distribution list and a
 * restaurant, each kept in its own static map under one fixed key.
 */
package com.valdelia.util;

import com.valdelia.bean.Restaurant;
import com.valdelia.bean.Shop;
import com.valdelia.bean.TakeawayDistribution;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车中相关
 *
 */
public class CacheCartUtil extends BaseCache {

	private static final String CART_KEY = "CART_SHOP";
	private static final String DISTRIBUTION_KEY = "DISTRIBUTION_KEY";
	private static final String RESTAURANT_KEY = "RESTAURANT_KEY";
	private static HashMap<String, Shop> cartMap = new HashMap<>();
	private static HashMap<String, List<TakeawayDistribution>> distribution = new HashMap<>();
	private static HashMap<String, Restaurant> restaurantHashMap = new HashMap<>();
	
	
	public static final Shop getCartShop() {
		// The isEmpty check is only a shortcut, since get on an empty map also returns null;
		// storing null leaves the map non-empty but still yields null.
		return cartMap.isEmpty() ? null : cartMap.get(CART_KEY);
	}

	public static final void putCartShop(Shop shop) {
		cartMap.put(CART_KEY, shop);
	}
	
	public static final void putDisbution(List<TakeawayDistribution> list) {
		distribution.put(DISTRIBUTION_KEY, list);
	}
	
	public static final List<TakeawayDistribution> getListbution(){
		return distribution.isEmpty() ? null : distribution.get(DISTRIBUTION_KEY);
	}
	
	public static final void putRestaurant(Restaurant restaurant) {
		restaurantHashMap.put(RESTAURANT_KEY, restaurant);
	}
	
	public static final Restaurant getRestaurant() {
		return restaurantHashMap.isEmpty() ? null : restaurantHashMap.get(RESTAURANT_KEY);
	}
	
	public static final void clearCache() {
		// Clears only the restaurant; the cart shop and the distribution list stay until they are
		// overwritten.
		restaurantHashMap.clear();
	}
}
