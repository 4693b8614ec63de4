/*
 * Renders a list of takeaway reviews. Each row shows the reviewer's avatar and nickname, the time,
 * the score, the liked dishes, the review text and, when present, the shop's reply. Avatars load
 * through Universal Image Loader using rounded, placeholder-backed options built once in the
 * constructor. refreshData swaps in a new list and notifies. getView binds each row through a
 * holder kept in the view tag and sets every visibility on each bind, so recycled rows keep no
 * state from earlier items.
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
import com.valdelia.bean.TakeawayComment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 看评论的adapter
 *
 */
public class ShopCommentAdapter extends BaseAdapter {
    private static final String TAG = "ShopCommentAdapter";
    private Context context;
    private DisplayImageOptions options;
    private List<TakeawayComment> takeawayComments = new ArrayList<TakeawayComment>();

    public ShopCommentAdapter(Context context) {
        this.context = context;
        // Avatars are drawn rounded with radius 100, and the touxiang image stands in when the URI
        // is empty, while it loads and when loading fails.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100)).showImageForEmptyUri(R.mipmap.touxiang) // resource
                .showImageOnLoading(R.mipmap.touxiang)
                .showImageOnFail(R.mipmap.touxiang).build();
    }

    public void refreshData(List<TakeawayComment> takeawayComments) {
        // Must not be null, since getCount and getItem use the list without a check.
        this.takeawayComments = takeawayComments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return takeawayComments.size();
    }

    @Override
    public TakeawayComment getItem(int position) {
        return takeawayComments.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_layout, null);
            holder.head_icon = (ImageView) convertView.findViewById(R.id.head_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);//评论时间
            holder.ratting_bar = (RatingBar) convertView.findViewById(R.id.ratting_bar);//评分
            holder.dishs = (TextView) convertView.findViewById(R.id.dishs_txt);//点赞的菜
            holder.comment = (TextView) convertView.findViewById(R.id.comment);//评论内容

            holder.shop_comment_layout = (LinearLayout) convertView.findViewById(R.id.shop_comment_layout);//店家回复
            holder.replytime = (TextView) convertView.findViewById(R.id.replytime);//店家回复时间
            holder.shop_comment = (TextView) convertView.findViewById(R.id.shop_comment);//店家回复内容
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TakeawayComment takeawayComment = getItem(position);
        // The image loader fills head_icon from the reviewer's head image URI using the shared
        // options.
        ImageLoader.getInstance().displayImage(takeawayComment.getUser().getHeadImg(), holder.head_icon, options);
        holder.nickname.setText(takeawayComment.getUser().getNickname());
        holder.comment_time.setText(takeawayComment.getCommentTime());
        // The score is cast to float because RatingBar takes a float rating.
        holder.ratting_bar.setRating((float) takeawayComment.getSynthesizeScore());
        StringBuilder dishes = new StringBuilder();
        // Only dishes with getLike() == 1 are named, each followed by a comma, so two liked dishes
        // A and B give "A,B,".
        for (int i = 0; i < takeawayComment.getListDishs().size(); i++) {
            if (takeawayComment.getListDishs().get(i).getLike() == 1) {
                dishes.append(takeawayComment.getListDishs().get(i).getDishName()).append(",");
            }
        }
        if (TextUtils.isEmpty(dishes)) {
            // INVISIBLE rather than GONE keeps the dish line's space when nothing was liked.
            holder.dishs.setVisibility(View.INVISIBLE);
        } else {
            holder.dishs.setVisibility(View.VISIBLE);
            holder.dishs.setText(dishes.toString());
        }
        holder.comment.setText(takeawayComment.getCommentContent());
        // A reply shows only when it is non-empty and not the literal text "null"; otherwise the
        // whole reply block is GONE and takes no space.
        if (!TextUtils.isEmpty(takeawayComment.getReplyContent()) && !"null".equals(takeawayComment.getReplyContent())) {
            holder.shop_comment_layout.setVisibility(View.VISIBLE);
            holder.shop_comment.setText(takeawayComment.getReplyContent());
            holder.replytime.setText(takeawayComment.getReplyTime());
        } else {
            holder.shop_comment_layout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Looked-up views of one review row, stored as its tag.
     */
    final static class Holder {
        ImageView head_icon;

        TextView nickname;

        TextView comment_time;

        RatingBar ratting_bar;

        TextView dishs;

        TextView comment;

        LinearLayout shop_comment_layout;

        TextView replytime;

        TextView shop_comment;
    }
}
