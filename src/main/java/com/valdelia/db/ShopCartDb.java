/*
 * Static helpers that store shopping-cart rows in the app's local database and query them, mostly
 * by bizId. Each call fetches the database from MyApplication.application().getDb() and queries
 * the shopping_cart table through xUtils Selector, WhereBuilder or raw SQL. The class holds no
 * state of its own. Every DbException is printed and swallowed, so callers get null, 0 or a silent
 * no-op instead of an error. getMoney is built on getListCart, while the two sum queries read
 * countDish directly.
 */
package com.valdelia.db;

import com.valdelia.bean.ShoppingCart;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.MathUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ShopCartDb {
    private static final String TAG = "ShopCartDb";

    /**
     * xUtils replace inserts the row, or overwrites an existing row with the same primary key, so
     * saving an edited cart item updates it instead of duplicating it.
     */
    public static void saveShopCart(ShoppingCart cart) {
        try {
            MyApplication.application().getDb().replace(cart);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row for bizId, or null when the query throws, so callers must handle null as
     * well as an empty list, as getMoney does.
     */
    public static List<ShoppingCart> getListCart(int bizId) {
        List<ShoppingCart> list = null;
        try {
            Selector sel = Selector.from(ShoppingCart.class)
                    .where("bizId", "=", bizId);
            list = MyApplication.application().getDb().findAll(sel);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * SQL SUM yields NULL when no row matches bizId and classFiId, and the getString check turns
     * that into 0; rows with countDish 2 and 3 give 5.
     */
    public static int countClassFid(int bizId, int classFiId) {

        DbModel model = null;
        try {
            model = MyApplication.application().getDb().findDbModelFirst(new SqlInfo(
                    "SELECT sum(countDish) as classCount FROM shopping_cart WHERE bizId="
                            + bizId + " AND classFiId =" + classFiId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        int i = 0;
        if (model != null && model.getString("classCount") != null) {
            i = model.getInt("classCount");
        }

        return i;
    }

    public static void deleteDishByBizId(int bizId) {
        try {
            // Removes only the rows of this bizId and leaves other businesses' rows in place.
            MyApplication.application().getDb().delete(ShoppingCart.class, WhereBuilder.b("bizId", "=", bizId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static ShoppingCart findSpec(int dishId, int size) {
        ShoppingCart first = null;
        try {
            // Matches dishId and standId (passed in as size) in any bizId and returns the first
            // hit, or null when nothing matches or the query fails.
            first = MyApplication.application().getDb().findFirst(Selector.from(ShoppingCart.class).where
                    ("dishId", "=", dishId).and("standId", "=", size));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return first;
    }

    public static ShoppingCart findSpec(int dishId, int size, int taste) {
        ShoppingCart first = null;
        try {
            // Same lookup as the two-argument form, with tasteId also required to match.
            first = MyApplication.application().getDb().findFirst(Selector.from(ShoppingCart.class).where
                    ("dishId", "=", dishId).and("standId", "=", size).and("tasteId", "=", taste));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return first;
    }

    //    根据dishId,查找该菜品的购物车信息
    public static ShoppingCart findDishByDishId(int bizId, int dishId) {
        ShoppingCart shoppingCart = null;
        try {
            // Both dishId and bizId must match; the result is null when nothing matches or the
            // query fails.
            shoppingCart = MyApplication.application().getDb().findFirst(Selector.from(ShoppingCart.class)
                    .where("dishId", "=", dishId).and("bizId", "=", bizId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return shoppingCart;

    }

    //    通过dishName 来删除购物车数据
    public static void deleteCart(int bizId, String isgn) {
        try {
            // Every row whose dishName equals isgn within bizId is deleted, whatever its standId
            // or tasteId.
            MyApplication.application().getDb().delete(ShoppingCart.class,
                    WhereBuilder.b("dishName", "=", isgn).and("bizId", "=", bizId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static int getDishCount(int bizId) {
        DbModel model = null;
        try {
            // Total countDish over all rows of bizId; an empty cart or a failed query gives 0,
            // through the same NULL check as countClassFid.
            model = MyApplication.application().getDb().findDbModelFirst(new SqlInfo("SELECT sum(countDish) as dishcount from shopping_cart where bizId=" + bizId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        int i = 0;
        if (model != null && model.getString("dishcount") != null) {
            i = model.getInt("dishcount");
        }
        return i;
    }


    public static double getMoney(int bizId) {
        double money = 0.0d;
        // Adds countDish times dishPrice for each row through MathUtil; two at 12.5 plus one at
        // 8.0 gives 33.0, and a null or empty list leaves 0.0.
        List<ShoppingCart> listCart = getListCart(bizId);
        if (listCart != null && listCart.size() != 0) {
            for (int index = 0; index < listCart.size(); index++) {
                ShoppingCart shoppingCart = listCart.get(index);
                double dishPrice = MathUtil.mul(shoppingCart.getCountDish(), shoppingCart.getDishPrice());
                money = MathUtil.add(dishPrice, money);
            }
        }
        return money;
    }


    /**
     * 清除所有数据
     */
    public static void clearData() {
        try {
            // Unlike deleteDishByBizId, this removes the rows of every bizId.
            MyApplication.application().getDb().deleteAll(ShoppingCart.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
