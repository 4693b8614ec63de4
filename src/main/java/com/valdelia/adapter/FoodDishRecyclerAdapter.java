/*
 * RecyclerView adapter for a dish menu with two row kinds, chosen per dish by its price type. Rows
 * of the first kind show only the dish image and name. Rows of the other kind also show the going
 * price, the struck-through original price and a minus/count/plus stepper. The stepper starts from
 * the cart count stored in ShopCartDb and keeps its running value in the count text view. On every
 * tap it builds a fresh ShoppingCart with the new count and hands it to the BuyDishListener, which
 * setBuyDishListener must supply first. refrshData replaces the whole list and redraws.
 */
package com.valdelia.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.FoodShopDish;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.db.ShopCartDb;
import com.valdelia.model.BuyDishListener;
import com.valdelia.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订餐菜单Adapter
 *
 */
@Deprecated
public class FoodDishRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<FoodShopDish> listDish;

    /**
     * A dish's price type is compared with these values, and the same constants serve as
     * RecyclerView view type ids.
     */
    private static final int CURRENT_PRICE = 1;
    private static final int COMMON_PRICE = 2;

    public FoodDishRecyclerAdapter(Activity context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public void refrshData(List<FoodShopDish> listDish) {
        this.listDish = listDish;
        notifyDataSetChanged();
    }

    /**
     * Returns null while no list has been given.
     */
    private FoodShopDish getItem(int position) {
        return listDish == null ? null : listDish.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        FoodShopDish dish = getItem(position);
        // Any price type other than 1 falls into the common layout; types 0 and 3 both map to view
        // type 2.
        return dish.getPriceType() == CURRENT_PRICE ? CURRENT_PRICE : COMMON_PRICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == CURRENT_PRICE) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params and leaves attaching it to RecyclerView.
            View view = layoutInflater.inflate(R.layout.current_dish_item, parent, false);
            holder = new CurrentHolder1(view);
        } else {
            View view = layoutInflater.inflate(R.layout.common_dish_item, parent, false);
            holder = new CommonHolder2(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows the view type chosen in onCreateViewHolder, so the instanceof
        // test routes each position to the binder for its layout.
        if (holder instanceof CurrentHolder1) {
            CurrentHolder1 holder1 = (CurrentHolder1) holder;
            holder1.onBind(position);
        } else {
            CommonHolder2 holder2 = (CommonHolder2) holder;
            holder2.onBind(position);
        }
    }

    @Override
    public int getItemCount() {
        return listDish == null ? 0 : listDish.size();
    }

    public final class CurrentHolder1 extends RecyclerView.ViewHolder {
        private ImageView dish_logo;
        private TextView dish_name;

        public CurrentHolder1(View itemView) {
            super(itemView);
            dish_logo = (ImageView) itemView.findViewById(R.id.dish_logo);
            dish_name = (TextView) itemView.findViewById(R.id.dish_name);
        }

        public void onBind(int position) {
            FoodShopDish dish = getItem(position);
            if (dish != null) {
                if (dish.getDishImg() != null) {
                    ImageLoader.getInstance().displayImage(dish.getDishImg(), dish_logo);
                } else {
                    ImageLoader.getInstance().displayImage(null, dish_logo);
                }
                dish_name.setText(dish.getDishName());
            }
        }
    }

    public final class CommonHolder2 extends RecyclerView.ViewHolder {
        private ImageView dish_logo;
        private TextView dish_name;
        private TextView current_price;
        private TextView discount_price;
        private ImageView subtraction_img;
        private TextView count_txt;
        private ImageView add_img;

        public CommonHolder2(View itemView) {
            super(itemView);
            dish_logo = (ImageView) itemView.findViewById(R.id.dish_logo);
            dish_name = (TextView) itemView.findViewById(R.id.dish_name);
            current_price = (TextView) itemView.findViewById(R.id.current_price);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            subtraction_img = (ImageView) itemView.findViewById(R.id.subtraction_img);
            count_txt = (TextView) itemView.findViewById(R.id.count_txt);
            add_img = (ImageView) itemView.findViewById(R.id.add_img);
        }

        public void onBind(int position) {
            final FoodShopDish dish = getItem(position);
            ImageLoader.getInstance().displayImage(dish.getDishImg(), dish_logo);
            dish_name.setText(dish.getDishName());
            current_price.setText(StringUtil.getResString(R.string.money_, dish.getGoingPrice()));

            discount_price.setText(StringUtil.getResString(R.string.money_, dish.getOriginalPrice()));
            // Draws the original price with a line through it, next to the going price.
            discount_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // The stepper starts from the quantity already saved for this business and dish, or
            // from 0 when ShopCartDb finds no entry.
            ShoppingCart dbCount = ShopCartDb.findDishByDishId(dish.getBizId(), dish.getDishId());
            count_txt.setText(dbCount == null ? "0" : String.valueOf(dbCount.getCountDish()));
            // New listeners are attached on each bind and replace those for the dish this holder
            // showed before, so taps act on the dish captured here.
            subtraction_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count text itself is the running tally between taps: if it reads "3",
                    // this tap shows "2" and sends a cart entry with count 2.
                    int dishcount = Integer.parseInt(count_txt.getText().toString());
                    // At 0 the tap does nothing, so the count never drops below zero and
                    // removeDish is not called.
                    if (dishcount > 0) {
                        count_txt.setText(String.valueOf(dishcount - 1));

                        // Each tap sends a new ShoppingCart carrying the dish's ids, names and
                        // going price rather than its original price.
                        ShoppingCart shoppingCart = new ShoppingCart();
                        shoppingCart.setBizId(dish.getBizId());
                        shoppingCart.setName(dish.getShopName());
                        shoppingCart.setClassFiId(dish.getDishClassfiyTakeaway());
                        shoppingCart.setDishId(dish.getDishId());
                        shoppingCart.setDishName(dish.getDishName());
                        shoppingCart.setDishPrice(dish.getGoingPrice());
                        shoppingCart.setCountDish(dishcount - 1);
                        buyDishListener.removeDish(shoppingCart);
                    }
                }
            });

            add_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dishcount = Integer.parseInt(count_txt.getText().toString());
                    // There is no upper limit: "3" becomes "4" and a cart entry with count 4 goes
                    // to addDish.
                    count_txt.setText(String.valueOf(dishcount + 1));

                    ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBizId(dish.getBizId());
                    shoppingCart.setName(dish.getShopName());
                    shoppingCart.setDishId(dish.getDishId());
                    shoppingCart.setClassFiId(dish.getDishClassfiyTakeaway());
                    shoppingCart.setDishName(dish.getDishName());
                    shoppingCart.setDishPrice(dish.getGoingPrice());
                    shoppingCart.setCountDish(dishcount + 1);
                    // add_img is passed along with the cart entry, giving the listener the view
                    // that was tapped.
                    buyDishListener.addDish(shoppingCart, add_img);
                }
            });
        }
    }

    /**
     * Set through setBuyDishListener, and both stepper buttons dereference it on a tap, so it must
     * be set before rows can be clicked.
     */
    private BuyDishListener buyDishListener;

    public void setBuyDishListener(BuyDishListener buyDishListener) {
        this.buyDishListener = buyDishListener;
    }

}
