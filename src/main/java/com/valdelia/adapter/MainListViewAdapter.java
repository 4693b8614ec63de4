/*
 * Shows a replaceable list of shops in two row layouts, chosen per item by its data type. Type 0
 * gets the short point-of-interest row; any other type gets the full delivery row with fees,
 * sales, delivery time and coupons. refreshData swaps in the caller's list and triggers a redraw.
 * getView asks getItemViewType first, so the list view hands each builder only a recycled view of
 * its own layout. Both builders keep their child views in a holder stored in the view tag, and
 * logos load through the shared ImageLoader using options fetched once in the constructor.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.Shop;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;
import com.valdelia.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainListViewAdapter extends BaseAdapter {

	private final static String TAG = "MainListViewAdapter";
	private Context context;
	private List<Shop> listShop;
	/**
	 * Image display settings from ImageHelp, reused for every logo load in both row layouts.
	 */
	private DisplayImageOptions options;
	/**
	 * Type ids returned by getItemViewType; each must stay below the count from getViewTypeCount.
	 */
	private static final int VIEW_POI = 0;
	private static final int VIEW_SERVER = 1;

	public MainListViewAdapter(Context context) {
		this.context = context;
		options = ImageHelp.getOptions();
	}

	/**
	 * Stores the given list reference rather than a copy, so later changes the caller makes appear
	 * on the next redraw; passing null makes getCount report zero.
	 */
	public void refreshData(List<Shop> listShop) {
		this.listShop = listShop;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listShop == null ? 0 : listShop.size();
	}

	/**
	 * Must be greater than the largest type id handed out; ids 0 and 1 both fit under 3.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Data type 0 maps to the POI layout and every other value to the server layout, so a data
	 * type of 2 also gets VIEW_SERVER.
	 */
	@Override
	public int getItemViewType(int position) {
		Shop shop = getItem(position);
		return shop.getDataType()==0 ? VIEW_POI : VIEW_SERVER;
	}

	@Override
	public Shop getItem(int position) {
		return listShop.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The recycled view passed on always matches the chosen builder, because the list view
		// reuses a view only for rows of the same type; that is what makes the holder casts in
		// each builder hold.
		int type=getItemViewType(position);
		return type==VIEW_POI ? viewPOI(convertView,position) : viewServer(convertView,position);
	}

	private View viewServer(View convertView, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.takeaway_item_index, null);
			holder.shopLogo = (RoundedImageView) convertView.findViewById(R.id.shop_logo);
			holder.labl = (TextView) convertView.findViewById(R.id.labl);
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.pay_online = (TextView) convertView.findViewById(R.id.pay_online);
			holder.shop_status = (TextView) convertView.findViewById(R.id.shop_status);
			holder.ratting_bar = (RatingBar) convertView.findViewById(R.id.ratting_bar);
			holder.sale_count = (TextView) convertView.findViewById(R.id.sale_count);
			holder.sendOutFee = (TextView) convertView.findViewById(R.id.sendOutFee);
			holder.distributionFee = (TextView) convertView.findViewById(R.id.distributionFee);
			holder.away = (TextView) convertView.findViewById(R.id.away);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.first_coupon_layout = (LinearLayout) convertView
					.findViewById(R.id.first_coupon_layout);
			holder.amount_coupon_layout = (LinearLayout) convertView
					.findViewById(R.id.amount_coupon_layout);
			holder.first_coupon_txt = (TextView) convertView
					.findViewById(R.id.first_coupon_txt);
			holder.full_amount_txt = (TextView) convertView
					.findViewById(R.id.full_amount_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Shop data = getItem(position);
		ImageLoader.getInstance().displayImage(data.getShopLogo(),holder.shopLogo,options);
		holder.shop_name.setText(data.getShopName());
		// INVISIBLE rather than GONE keeps the badge's space, so the row does not shift between
		// shops; only pay type 1 shows the badge.
		holder.pay_online.setVisibility(data.getPayType() == 1 ? View.VISIBLE : View.INVISIBLE);
		holder.ratting_bar.setRating(data.getScoring());
		holder.sale_count.setText(StringUtil.getResString(
				R.string.sale_count, data.getSaleaVolume()));
		// A fee of exactly zero gets a fixed literal text instead of the formatted amount string.
		if (data.getDistributionFee() != 0.0) {
			holder.distributionFee.setText(StringUtil.getResString(
					R.string.distributionFee, data.getDistributionFee()));
		} else {
			holder.distributionFee.setText("免配送费");
		}

		// Only an exact zero minimum-order value gets the fixed literal; any other value,
		// negatives included, goes through the format resource.
		if (data.getSendOutFee() == 0.0) {
			holder.sendOutFee.setText("0元起送");
		} else {
			holder.sendOutFee.setText(StringUtil.getResString(R.string.send_out_fee, data.getSendOutFee()));
		}
		holder.away.setText(StringUtil.Distance(data.getLon(), data.getLat()));
		// The average delivery time is inserted into the minutes format resource on every bind.
		holder.time.setText(StringUtil.getResString(R.string.minutes,
				data.getAvgDeliveryTime()));
		// Coupon rules: type 2 entries set the first-order text, with the last one winning; type 1
		// entries are concatenated into one line; other types are skipped; a null or empty list
		// hides both areas.
		List<TakeawayFullSubtracts> listfull = data.getListFullSub();
		if (listfull == null || listfull.size() == 0) {
			holder.first_coupon_layout.setVisibility(View.GONE);
			holder.amount_coupon_layout.setVisibility(View.GONE);
		} else {
			boolean first_amount = false;
			boolean full_amount = false;
			TakeawayFullSubtracts sub;
			StringBuilder address_b = new StringBuilder();
			for (int i = 0; i < listfull.size(); i++) {
				sub = listfull.get(i);
				if (sub.getActivityType() == 2) {
					holder.first_coupon_txt.setText(StringUtil.getResString(
							R.string.first_full_coupon, sub.getAmount()));
					first_amount = true;
				} else if (sub.getActivityType() == 1) {
					full_amount = true;
					address_b.append(StringUtil.getResString(
							R.string.full_amount,
							sub.getFullSubtractAmount(),
							sub.getAmount()));
				}
			}
			// Both areas are set to shown or hidden on every pass, so a recycled row does not keep
			// the previous shop's coupons.
			holder.first_coupon_layout.setVisibility(first_amount ? View.VISIBLE : View.GONE);
			if (full_amount) {
				holder.amount_coupon_layout.setVisibility(View.VISIBLE);
				holder.full_amount_txt
						.setText(address_b.toString());
			} else {
				holder.amount_coupon_layout
						.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * Point-of-interest rows inflate their own layout and fill only the logo, name, rating,
	 * distance and one fee line.
	 */
	private View viewPOI(View convertView, int position) {
		ViewPOI viewItem;
		if (convertView == null) {
			viewItem = new ViewPOI();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.poi_layout_item, null);
			viewItem.shop_logo = (RoundedImageView) convertView.findViewById(R.id.shop_logo);
			viewItem.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			viewItem.ratting_bar = (RatingBar) convertView.findViewById(R.id.ratting_bar);
			viewItem.away = (TextView) convertView.findViewById(R.id.away);
			viewItem.person_capita = (TextView) convertView.findViewById(R.id.person_capita);
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewPOI) convertView.getTag();
		}
		Shop dataPOI = getItem(position);
		ImageLoader.getInstance().displayImage(dataPOI.getShopLogo(),viewItem.shop_logo,options);
		viewItem.shop_name.setText(dataPOI.getShopName());
		viewItem.ratting_bar.setRating(dataPOI.getScoring());
		viewItem.away.setText(StringUtil.Distance(dataPOI.getLon(),
				dataPOI.getLat()));
		viewItem.person_capita.setText(StringUtil.getResString(R.string.consumption_fee,dataPOI.getSendOutFee()));
		return convertView;
	}

	/**
	 * Holder for the point-of-interest layout, kept in that row view's tag.
	 */
	static class ViewPOI {
		RoundedImageView shop_logo;
		TextView shop_name;
		RatingBar ratting_bar;
		TextView away;
		TextView person_capita;
	}

	/**
	 * Holder for the delivery layout, kept in that row view's tag.
	 */
	static class ViewHolder {

		RoundedImageView shopLogo;
		TextView labl;
		TextView shop_name;
		TextView pay_online;
		TextView shop_status;
		RatingBar ratting_bar;
		TextView sale_count;
		TextView sendOutFee;
		TextView distributionFee;
		TextView away;
		TextView time;
		LinearLayout first_coupon_layout;
		LinearLayout amount_coupon_layout;
		TextView first_coupon_txt;
		TextView full_amount_txt;
	}

}
