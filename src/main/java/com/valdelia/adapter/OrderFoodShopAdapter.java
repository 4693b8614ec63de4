/*
 * Builds the restaurant list for the ordering screen from two kinds of entries. Items with data
 * type 0 use a short point-of-interest layout with name, rating, distance and per-person fee. All
 * other items use a full shop layout with badges, category, business area, discount and
 * full-reduction offers. getView asks getItemViewType for the kind and hands the row to viewPOI or
 * serviewView, and each of these inflates or reuses its own holder. refrshData replaces the list
 * with the caller's, and logos in the full layout load through ImageLoader with options fetched
 * once.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.Restaurant;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;
import com.valdelia.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 点餐界面预定
 */
public class OrderFoodShopAdapter extends BaseAdapter {

	/**
	 * Starts empty. refrshData replaces it with the caller's list, which must not be null because
	 * getCount reads its size.
	 */
	private List<Restaurant> list = new ArrayList<Restaurant>();
	private Context context;
	private DisplayImageOptions options;
	private static final int VIEW_POI = 0;
	private static final int VIEW_SERVER = 1;
	private static final String TAG = "OrderFoodShopAdapter";

	public OrderFoodShopAdapter(Context context) {
		this.context = context;
		options = ImageHelp.getOptions();
	}

	public void refrshData(List<Restaurant> dataList) {
		list = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Restaurant getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getViewTypeCount() {
		// Only types 0 and 1 are returned; this count just has to exceed the highest type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Restaurant shop = getItem(position);
		int viewType = shop.getDataType();
		// A data type of 0 picks the POI layout; any other value, such as 1 or 2, picks the full
		// shop layout.
		return viewType == 0 ? VIEW_POI : VIEW_SERVER;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		int type = getItemViewType(position);
		// Each helper receives only recycled views of its own type, so the holder cast inside it
		// matches the tag.
		if (type == VIEW_POI) {
			return viewPOI(convertView, position);
		} else {
			return serviewView(convertView, position);
		}
	}

	private View serviewView(View convertView, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_food_shoplist_item, null);
			holder.shop_logo = (RoundedImageView) convertView.findViewById(R.id.shop_logo);
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.shop_zuo = (TextView) convertView.findViewById(R.id.shop_zuo);
			holder.shop_dian = (TextView) convertView.findViewById(R.id.shop_dian);
			holder.ratting_bar = (RatingBar) convertView.findViewById(R.id.ratting_bar);
			holder.consumption = (TextView) convertView.findViewById(R.id.consumption);
			holder.dish_type = (TextView) convertView.findViewById(R.id.dish_type);
			holder.biz_circle = (TextView) convertView.findViewById(R.id.biz_circle);
			holder.zhekou = (TextView) convertView.findViewById(R.id.zhekou);
			holder.youhui = (TextView) convertView.findViewById(R.id.youhui);
			holder.youhui_layout = (RelativeLayout) convertView.findViewById(R.id.youhui_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Restaurant shop = getItem(position);
		ImageLoader.getInstance().displayImage(shop.getShopLogo(), holder.shop_logo, options);
		holder.shop_name.setText(shop.getShopName());
		// Shop type decides the two badges: type 1 shows both, type 2 only shop_zuo, type 0 only
		// shop_dian, and any other value hides both. Each branch sets visibility both ways because
		// recycled rows keep their last state.
		if (shop.getShopType() == 2 || shop.getShopType() == 1) {
			holder.shop_zuo.setVisibility(View.VISIBLE);
		} else {
			holder.shop_zuo.setVisibility(View.GONE);
		}
		if (shop.getShopType() == 1 || shop.getShopType() == 0) {
			holder.shop_dian.setVisibility(View.VISIBLE);
		} else {
			holder.shop_dian.setVisibility(View.GONE);
		}
		holder.ratting_bar.setRating(shop.getScoring());
		holder.consumption.setText(StringUtil.getResString(R.string.consumption_fee, shop.getPerCapitaFee()));
		holder.dish_type.setText(shop.getClassifyName());
		// A null or empty business area hides the label instead of showing a blank.
		if (!TextUtils.isEmpty(shop.getBizCircles())) {
			holder.biz_circle.setVisibility(View.VISIBLE);
			holder.biz_circle.setText(shop.getBizCircles());
		} else {
			holder.biz_circle.setVisibility(View.GONE);
		}
		// A zero discount hides the label with INVISIBLE, which keeps its space in the layout. For
		// any other value, StringUtil.setZhekoou writes the text.
		if (shop.getMaxDiscount() != 0) {
			holder.zhekou.setVisibility(View.VISIBLE);
			StringUtil.setZhekoou(holder.zhekou, shop.getMaxDiscount());
		} else {
			holder.zhekou.setVisibility(View.INVISIBLE);
		}
		List<TakeawayFullSubtracts> listfull = shop.getListFullSub();
		if (listfull != null && listfull.size() != 0) {
			StringBuilder builder = new StringBuilder();
			// Each rule is formatted with the full_amount resource from its full-subtract amount
			// and amount. The results are appended with no separator, so two rules give two
			// formatted pieces back to back in one text view.
			for (int i = 0; i < listfull.size(); i++) {
				TakeawayFullSubtracts sub = listfull.get(i);
				String s = StringUtil.getResString(R.string.full_amount, sub.getFullSubtractAmount(),
						sub.getAmount());
				builder.append(s);
			}
			holder.youhui.setText(builder.toString());
			holder.youhui_layout.setVisibility(View.VISIBLE);
		} else {
			holder.youhui_layout.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View viewPOI(View convertView, int position) {
		ViewPOI viewItem;
		if (convertView == null) {
			viewItem = new ViewPOI();
			convertView = LayoutInflater.from(context).inflate(R.layout.poi_layout_item, null);
			viewItem.shop_logo = (RoundedImageView) convertView.findViewById(R.id.shop_logo);
			viewItem.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			viewItem.ratting_bar = (RatingBar) convertView.findViewById(R.id.ratting_bar);
			viewItem.away = (TextView) convertView.findViewById(R.id.away);
			viewItem.person_capita = (TextView) convertView.findViewById(R.id.person_capita);
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewPOI) convertView.getTag();
		}
		Restaurant dataPOI = getItem(position);
		viewItem.shop_name.setText(dataPOI.getShopName());
		viewItem.ratting_bar.setRating(dataPOI.getScoring());
		// StringUtil.Distance derives the distance text from the shop's coordinates, passed
		// longitude first and latitude second.
		viewItem.away.setText(StringUtil.Distance(dataPOI.getLon(), dataPOI.getLat()));
		viewItem.person_capita.setText(StringUtil.getResString(R.string.consumption_fee,
				dataPOI.getPerCapitaFee()));
		return convertView;
	}

	static class ViewHolder {
		RoundedImageView shop_logo;
		TextView shop_name, shop_zuo, shop_dian, consumption, dish_type, biz_circle, zhekou, youhui;
		RatingBar ratting_bar;
		RelativeLayout youhui_layout;
	}

	static class ViewPOI {
		RoundedImageView shop_logo;
		TextView shop_name, away, person_capita;
		RatingBar ratting_bar;
	}
}
