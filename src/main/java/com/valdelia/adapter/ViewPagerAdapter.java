/*
 * Serves a list of ImageViews as ViewPager pages. instantiateItem adds the view for a position to
 * the container and returns that same view as the page key, isViewFromObject matches keys by
 * identity, and destroyItem removes the view again. The click listener is attached on each
 * instantiation and reads imageClick only when tapped, so a listener set after the pages exist
 * still receives clicks.
 */
package com.valdelia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per image of the carousel. A tap on a page reports its position to the ImageClickInterafce,
 * when one is set.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<ImageView> imageViews;
    private ImageClickInterafce imageClick;

    public ViewPagerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    public void setImageClick(ImageClickInterafce imageClick) {
        this.imageClick = imageClick;
    }

    @Override
    public int getCount() {
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The same ImageView object comes back for a position every time, so destroyItem must have
        // removed it before it is added again, as a view can have only one parent.
        ImageView imageView = imageViews.get(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClick != null) {
                    // position is the final parameter captured when the page was built, for
                    // example 2 for the third image.
                    imageClick.click(position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface ImageClickInterafce {
        void click(int position);
    }
}
