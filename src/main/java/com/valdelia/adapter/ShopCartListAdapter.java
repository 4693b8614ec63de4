/*
 * Lists the dishes in a shopping cart, with each row showing the name, a count, price times count,
 * and minus and plus buttons. The buttons change the ShoppingCart object's count directly and
 * update the row text in place. They then report the change through BuyDishListener so the owner
 * can refresh its totals. Decreasing a count of 1 removes the row via deleteItem.
 * setBuyDishListener must be called before any button is pressed.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.model.BuyDishListener;
import com.valdelia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的适配器
 *
 */
public class ShopCartListAdapter extends BaseAdapter {
    private static final String TAG = "ShopCartListAdapter";
    private LayoutInflater layoutInflater;
    private List<ShoppingCart> shoppingCartList = new ArrayList<ShoppingCart>();
    private BuyDishListener buyDishListener;

    public ShopCartListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    // 刷新数据
    public void refreshData(List<ShoppingCart> shoppingCartList) {
        // A null list is replaced with an empty one, so later size, get and remove calls always
        // have a list.
        if (shoppingCartList == null) {
            this.shoppingCartList = new ArrayList<ShoppingCart>();
        } else {
            this.shoppingCartList = shoppingCartList;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null or empty, otherwise its size.
        int count = 0;
        if (shoppingCartList != null) {
            count = shoppingCartList.size();
            if (shoppingCartList.size() == 0) {
                count = 0;
            }
        }
        return count;
    }

    @Override
    public ShoppingCart getItem(int position) {
        return shoppingCartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void deleteItem(int position) {
        // Removes from the same list object passed to refreshData, so the caller's list shrinks
        // too; the notify makes the rows re-bind.
        shoppingCartList.remove(position);
        this.notifyDataSetChanged();
    }

    public void updateItem(int position, int count) {
        // Changes only the model and does not notify, so this call alone does not redraw the row.
        getItem(position).setCountDish(count);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CartHolder holder;
        if (convertView == null) {
            holder = new CartHolder();
            convertView = layoutInflater.inflate(R.layout.cart_list_item, null);
            holder.dish_name = (TextView) convertView.findViewById(R.id.dish_name);
            holder.count_price_dish = (TextView) convertView.findViewById(R.id.count_price_dish);
            holder.count_txt = (TextView) convertView.findViewById(R.id.count_txt);
            //减
            holder.subtraction_img = (ImageView) convertView.findViewById(R.id.subtraction_img);
            //加
            holder.add_img = (ImageView) convertView.findViewById(R.id.add_img);
            convertView.setTag(holder);
        } else {
            holder = (CartHolder) convertView.getTag();
        }
        // The click handlers below capture this position and this cart object. getView attaches
        // new handlers on every bind, so a recycled row does not keep another item's handlers.
        final ShoppingCart shoppingCart = getItem(position);
        // 菜品名
        holder.dish_name.setText(shoppingCart.getDishName());
        // 合计
        double countprice = shoppingCart.getDishPrice() * shoppingCart.getCountDish();
        // The row total is price × count, e.g. 12.5 × 3 = 37.5, formatted through the money_
        // resource string.
        holder.count_price_dish.setText(StringUtil.getResString(R.string.money_, countprice));
        // 数量
        holder.count_txt.setText(String.valueOf(shoppingCart.getCountDish()));

        final CartHolder holder1 = holder;
        // 菜品减少操作
        holder.subtraction_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 菜品删除 或者 菜品数量减少
                int countDish = shoppingCart.getCountDish();
                // Decreasing from 1 removes the dish from the list, and a higher count keeps it.
                // Both cases then show one less, e.g. 3 becomes 2 and the total becomes price × 2.
                if (countDish == 1) {
                    deleteItem(position);
                } else {
                    updateItem(position, countDish);
                }
                // 改变数量
                holder1.count_txt.setText(String.valueOf(countDish - 1));
                // The count is set before removeDish is called, so the listener receives the
                // object already holding the lowered count.
                shoppingCart.setCountDish(countDish - 1);
                // 改变合计价格
                double countprice = shoppingCart.getDishPrice() * (countDish - 1);
                holder1.count_price_dish.setText(StringUtil.getResString(R.string.money_, countprice));
                // 回调监听，刷新数据
                buyDishListener.removeDish(shoppingCart);
            }
        });

        holder.add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数量增加
                int countDish = shoppingCart.getCountDish();
                // Raises the count on the shared cart object before the listener is told, e.g. 2
                // becomes 3 and the total is recomputed as price × 3.
                shoppingCart.setCountDish(countDish + 1);
                // 改变数量
                holder1.count_txt.setText(String.valueOf(countDish + 1));
                // 改变合计价格
                double countprice = shoppingCart.getDishPrice() * (countDish + 1);
                // buyDishListener is used without a null check, then addDish receives this cart
                // object and null.
                holder1.count_price_dish.setText(StringUtil.getResString(R.string.money_, countprice));
                // 回调监听，刷新数据
                buyDishListener.addDish(shoppingCart, null);
            }
        });
        return convertView;
    }

    /**
     * 设置监听
     */
    public void setBuyDishListener(BuyDishListener buyDishListener) {
        this.buyDishListener = buyDishListener;
    }


    /**
     * Cached child views of one cart row, stored in the row's tag.
     */
    static class CartHolder {
        private TextView dish_name; // 菜品名称
        private TextView count_price_dish; // 合计价格
        private TextView count_txt; // 菜品数量
        private ImageView add_img; // 数量增加
        private ImageView subtraction_img; // 减少操作
    }
}
