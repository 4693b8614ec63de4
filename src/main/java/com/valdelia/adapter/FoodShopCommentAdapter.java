/*
 * List adapter for a food shop's customer comments. Each row shows the commenter's avatar and
 * nickname, the comment time, a service rating and the comment text. It also shows the shop's
 * reply and the reply time when a reply exists. refrshData swaps the list and redraws, and each
 * row is inflated once with its views cached in a Holder tag.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.FoodShopComment;
import com.valdelia.util.ImageHelp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FoodShopCommentAdapter extends BaseAdapter {

	private static final String TAG = "FoodShopCommentAdapter";
	private Context context;
	private List<FoodShopComment> comments;

	public FoodShopCommentAdapter(Context context) {
		super();
		this.context = context;
	}

	public void refrshData(List<FoodShopComment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There are no rows while the list is null, which is its state until the first refrshData
		// call.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public FoodShopComment getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.food_shop_comment_layout, null);
			holder.head_icon = (ImageView) convertView
					.findViewById(R.id.head_icon);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.ratting_bar = (RatingBar) convertView.findViewById(R.id.ratting_bar);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			holder.shop_comment_layout =(LinearLayout) convertView.findViewById(R.id.shop_comment_layout);
			holder.replytime = (TextView) convertView.findViewById(R.id.replytime);
			holder.shop_comment = (TextView) convertView.findViewById(R.id.shop_comment);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		FoodShopComment comment=getItem(position);
		// ImageHelp.getHeadIcon supplies the display options used for the avatar image request.
		ImageLoader.getInstance().displayImage(comment.getUser().getHeadImg(), holder.head_icon, ImageHelp.getHeadIcon());
		holder.nickname.setText(comment.getUser().getNickname());
		holder.comment_time.setText(comment.getCommentTime());
		// The restaurant service score becomes the bar's rating after a cast to float, since
		// RatingBar takes a float.
		holder.ratting_bar.setRating((float) comment.getRestaurantService());
		holder.comment.setText(comment.getCommentContent());
		
		// A null or empty reply hides the whole reply block with GONE, so it takes no space;
		// TextUtils.isEmpty treats both cases the same.
		if(TextUtils.isEmpty(comment.getReplyContent())){
			holder.shop_comment_layout.setVisibility(View.GONE);
		}else{
			// Visibility is set in both branches because a recycled row may come from a comment
			// with the opposite reply state.
			holder.shop_comment_layout.setVisibility(View.VISIBLE);
			holder.shop_comment.setText(comment.getReplyContent());
			holder.replytime.setText(comment.getReplyTime());
		}
		return convertView;
	}

	static final class Holder {
		ImageView head_icon;
		TextView nickname;
		TextView comment_time;
		RatingBar ratting_bar;
		TextView comment;
		LinearLayout shop_comment_layout;
		TextView replytime;
		TextView shop_comment;
	}

}
