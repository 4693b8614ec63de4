/*
 * Backs a list of shop rows: callers append pages with addData, empty it with clearData or drop
 * one row with removePointItem, and each change calls notifyDataSetChanged so the list view asks
 * getCount and getView again. getView reuses row views through a HomeItem holder kept in the view
 * tag. It then fills the logo, name, service labels, rating, fee, distance, area, category and
 * coupon area from the HomeShop at that position. Each optional part is set for both its shown and
 * hidden case, so a recycled row does not show the previous shop's values. listShop stays null
 * until the first addData, and getCount reports zero until then.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.HomeShop;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;
import com.valdelia.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {


	private Context context;
	/**
	 * Created on the first addData call; null means nothing has been loaded yet, which getCount
	 * treats as zero rows.
	 */
	private List<HomeShop> listShop;

	public HomeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends rather than replaces, so repeated calls build up pages of shops in arrival order,
	 * keeping any duplicates.
	 */
	public void addData(List<HomeShop> poiList) {
		if (listShop == null) {
			listShop = new ArrayList<HomeShop>();
		}
		listShop.addAll(poiList);
		this.notifyDataSetChanged();
	}

	/**
	 * Does nothing when no data was ever added, so no refresh is posted for a list that never
	 * existed.
	 */
	public void clearData() {
		if (listShop != null) {
			listShop.clear();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * An index of -1 means no item and is ignored; any other index goes to List.remove(int), which
	 * shifts every later row up by one.
	 */
	public void removePointItem(int remove_index) {
		if (listShop != null) {
			if (remove_index != -1) {
				listShop.remove(remove_index);
				this.notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return listShop == null ? 0 : listShop.size();
	}

	@Override
	public HomeShop getItem(int index) {
		return listShop.get(index);
	}

	/**
	 * The row id is just the position, so ids move when rows are removed or the list is cleared.
	 */
	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeItem item;
		// Child views are inflated and looked up only for a fresh row; a recycled row hands back
		// its holder from the tag, which saves repeated findViewById calls.
		if (convertView == null) {
			item = new HomeItem();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_shop_item, null);
			item.shop_logo = (RoundedImageView) convertView.findViewById(R.id.shop_logo);
			item.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			item.wai_label = (TextView) convertView.findViewById(R.id.wai_label);
			item.ding_label = (TextView) convertView.findViewById(R.id.ding_label);
			item.pay_label = (TextView) convertView.findViewById(R.id.pay_label);
			item.ratting_bar = (RatingBar) convertView.findViewById(R.id.ratting_bar);
			item.score = (TextView) convertView.findViewById(R.id.score);
			item.percapitaFee = (TextView) convertView.findViewById(R.id.percapitaFee);
			item.distance = (TextView) convertView.findViewById(R.id.distance);
			item.bizcircle = (TextView) convertView.findViewById(R.id.bizcircle);
			item.classify_name = (TextView) convertView.findViewById(R.id.classify_name);
			item.first_coupon_layout = (LinearLayout) convertView
					.findViewById(R.id.first_coupon_layout);
			item.amount_coupon_layout = (LinearLayout) convertView
					.findViewById(R.id.amount_coupon_layout);
			item.first_coupon_txt = (TextView) convertView
					.findViewById(R.id.first_coupon_txt);
			item.full_amount_txt = (TextView) convertView
					.findViewById(R.id.full_amount_txt);
			convertView.setTag(item);
		} else {
			item = (HomeItem) convertView.getTag();
		}
		HomeShop shop =getItem(position);
		ImageHelp.displayShopImg(context, item.shop_logo, shop.getShopLogo());
		item.shop_name.setText(shop.getShopName());
		
		// Each label is shown when the shop type string contains that label's own marker
		// character, so a type containing several markers shows several labels at once.
		boolean order_on=	 shop.getShopType().contains("外");
		boolean  take_self=  shop.getShopType().contains("订");
	    boolean pay_online =shop.getShopType().contains("付");
		item.wai_label.setVisibility(order_on ? View.VISIBLE : View.GONE);
		item.ding_label.setVisibility(take_self ? View.VISIBLE : View.GONE);
		item.pay_label.setVisibility(pay_online ? View.VISIBLE : View.GONE);
	
		// The same score drives both the star bar and the numeric text beside it.
		item.ratting_bar.setRating(shop.getScoring());
		item.score.setText(String.valueOf(shop.getScoring()));
		
		// A zero or negative fee hides the text instead of showing an empty amount.
		if(shop.getPerCapitaFee()<=0.0){
			item.percapitaFee.setVisibility(View.GONE);
		}else{
			item.percapitaFee.setVisibility(View.VISIBLE);
			item.percapitaFee.setText(StringUtil.getResString(R.string.consumption_fee,shop.getPerCapitaFee() ));
			
		}
		// StringUtil builds the distance text from the shop's longitude and latitude; this field
		// is never hidden, so it is rewritten on every bind.
		item.distance.setText(StringUtil.Distance(shop.getLon(), shop.getLat()));
		// TextUtils.isEmpty treats null and an empty string alike, so either one hides the area
		// text.
		if(TextUtils.isEmpty(shop.getBizCircles())){
			item.bizcircle.setVisibility(View.GONE);
		}else{
			item.bizcircle.setVisibility(View.VISIBLE);
			item.bizcircle.setText(shop.getBizCircles());
		}
		
		if(!TextUtils.isEmpty(shop.getClassifyName())){
			item.classify_name.setVisibility(View.VISIBLE);
			item.classify_name.setText(shop.getClassifyName());
		}else{
			item.classify_name.setVisibility(View.GONE);	
		}
		
	//(判断是首单还是满减)
	List<TakeawayFullSubtracts> listfull = shop.getListFullSub();
	// A null or empty activity list hides both coupon areas.
	if (listfull == null || listfull.size() == 0) {
		item.first_coupon_layout.setVisibility(View.GONE);
		item.amount_coupon_layout.setVisibility(View.GONE);
	} else {
		boolean first_amount = false;
		boolean full_amount = false;
		TakeawayFullSubtracts sub;
		StringBuilder address_b = new StringBuilder();
		// Type 2 entries write into the single first-order text, so with several of them the last
		// one wins. Type 1 entries are appended one after another into one string, and other types
		// are skipped. For example, types [1, 2, 1] show the first-order line plus both
		// full-reduction lines joined together.
		for (int i = 0; i < listfull.size(); i++) {
			sub = listfull.get(i);
			if (sub.getActivityType() == 2) {
				item.first_coupon_txt.setText(StringUtil.getResString(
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
		// Each area is shown only when at least one matching entry was found, which also hides an
		// area left visible by a recycled row.
		item.first_coupon_layout.setVisibility(first_amount ? View.VISIBLE : View.GONE);
		if (full_amount) {
			item.amount_coupon_layout.setVisibility(View.VISIBLE);
			item.full_amount_txt
					.setText(address_b.toString());
		} else {
			item.amount_coupon_layout
					.setVisibility(View.GONE);
		}

	}
		
		
		return convertView;
	}

	/**
	 * Holder stored in each row view's tag, one field per child view, filled once when the row is
	 * inflated.
	 */
	static class HomeItem {
	
		RoundedImageView shop_logo;
		TextView wai_label;
		TextView ding_label;
		TextView pay_label;
		TextView shop_name;
		TextView score;
		RatingBar ratting_bar;
		TextView percapitaFee;
		TextView distance;
		TextView bizcircle;
		TextView classify_name;
		LinearLayout first_coupon_layout;
		LinearLayout amount_coupon_layout;
		TextView first_coupon_txt;
		TextView full_amount_txt;
	}
}
