/*
 * Callbacks for removing a cart dish, adding one along with its tapped image, and collecting a
 * dish.
 */
package com.valdelia.model;

import android.widget.ImageView;

import com.valdelia.bean.ShoppingCart;

public interface BuyDishListener {
	void removeDish(ShoppingCart shoppingCart);
	void addDish(ShoppingCart shoppingCart,ImageView view);
	void collectionDish();
}
