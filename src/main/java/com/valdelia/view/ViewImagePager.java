/*
 * An auto-scrolling image carousel: a ViewPager of ImageViews above a row of dots, one per page,
 * where the enabled dot marks the current page. Pages come either from advertisement records
 * loaded by ImageHelp or from an array of drawable resources. startScroll runs a daemon Timer that
 * posts a message every 3 seconds to a Handler on the creating thread, which advances
 * currentPosition in a cycle. onPageSelected, called for both timed and swiped changes, moves the
 * enabled dot from oldPosition to the new page and, in splash mode, reports reaching the last
 * page. cancelTimer stops the timer and drops any pending message.
 */
package com.valdelia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.ViewPagerAdapter;
import com.valdelia.bean.Advertisement;
import com.valdelia.util.ImageHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告视图
 */
public class ViewImagePager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * Kept across setImageData calls and reset to 0 only when the new list is too short to contain
     * it.
     */
    private int currentPosition = 0; // ViewPager当前所在页面
    /**
     * The page whose dot is currently enabled, so onPageSelected knows which dot to turn off.
     */
    private int oldPosition = 0;
    private TextView description;
    private ViewPager viewpager; // 图片播放ViewPager
    private List<ImageView> imageViewList = new ArrayList<ImageView>();
    private LinearLayout llPoints; // 轮播图片的位置小圆点
    private ViewPagerAdapter adapter; // 图片轮播适配器
    private DisplayImageOptions options;
    private CurrentPositionListener currentListener;// 当前轮播位置，是否是最后一张的监听
    private Context context;
    private static final int HANDLER_WAIT = 0;
    private Timer timer;
    private static final int DELAY_SCROLL_TIMES = 3000;// 图片轮播间隔时间
    private static final String TAG = "ViewImagePager";
    private MyHandler handler;
    private boolean isSplash = false;
    private GotoViewInterface gotoViewInterface;

    public ViewImagePager(Context context) {
        super(context);
        init(context);
    }

    public ViewImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewImagePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.splash_layout, this, true);
        llPoints = (LinearLayout) view.findViewById(R.id.ll_points);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        description = (TextView) view.findViewById(R.id.description);
        initListener();
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.shop_default)
        .showImageOnLoading(R.mipmap.shop_default).showImageOnFail(R.mipmap.shop_defult).cacheOnDisk(true).build();
        // Created on the constructing thread, so its messages run there and can change the views.
        handler = new MyHandler();
    }

    private void initListener() {
        viewpager.addOnPageChangeListener(this);
    }

    /**
     * ViewPager图片切换数据
     *
     * @param listAdvers
     */
    public void setImageData(final List<Advertisement> listAdvers) {
        // Old pages and dots are dropped first so both rebuild in step; the list is iterated
        // directly, so listAdvers must not be null.
        clearData();
        for (Advertisement adver : listAdvers) {
            addPoint();
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewList.add(img);
            ImageHelp.displayViewPage(getContext(), img, adver.getAdImg());
        }
        // Keeps the old position when it still exists, e.g. position 3 with 5 new ads stays 3, but
        // with 3 ads it becomes 0.
        if (currentPosition >= listAdvers.size())
            currentPosition = 0;
        oldPosition = currentPosition;
        View point = llPoints.getChildAt(currentPosition);
        if (point != null)
            point.setEnabled(true);
        adapter = new ViewPagerAdapter(imageViewList);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(currentPosition);
        // The callback captures listAdvers, so a tapped page's position selects the record at that
        // same index.
        adapter.setImageClick(new ViewPagerAdapter.ImageClickInterafce() {
            @Override
            public void click(int position) {
                if (gotoViewInterface != null)
                    gotoViewInterface.gotoView(listAdvers.get(position));
            }
        });
    }

    private void clearData() {
        // On the first call there is nothing to clear; dots are removed together with pages
        // because the two are always added together.
        if (imageViewList == null || imageViewList.size() == 0)
            return;
        imageViewList.clear();
        llPoints.removeAllViews();
    }

    private void addPoint() {
        View view = new View(context);
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_selector));
        // An 18 by 18 pixel dot with 10 pixels on its left.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(18, 18);
        lp.leftMargin = 10;
        view.setLayoutParams(lp);
        // Every dot starts disabled; the caller enables the one for the current page.
        view.setEnabled(false);
        llPoints.addView(view);
    }

    /**
     * The array must hold at least currentPosition + 1 entries, because the dot at currentPosition
     * is used without a null check.
     */
    public void displayImageArray(int[] defaultImg) {
        imageViewList = new ArrayList<ImageView>(defaultImg.length);
        for (int i = 0; i < defaultImg.length; i++) {
            addPoint();
            ImageView img = new ImageView(getContext());
            img.setImageResource(defaultImg[i]);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewList.add(img);
        }
        llPoints.getChildAt(currentPosition).setEnabled(true);
        viewpager.setCurrentItem(currentPosition);
        adapter = new ViewPagerAdapter(imageViewList);
        viewpager.setAdapter(adapter);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 这个方法会在屏幕滚动过程中不断被调用
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "selected position" + position);
        // Storing the position here makes the timer's next step start from the page the user
        // swiped to.
        currentPosition = position;
        // The dot indexes match page indexes because one dot is added per page.
        llPoints.getChildAt(oldPosition).setEnabled(false);
        llPoints.getChildAt(position).setEnabled(true);
        oldPosition = position;
        // lastView fires only in splash mode and only on the final index, e.g. page 2 of 3.
        if (position == imageViewList.size() - 1 && isSplash) {
            if (currentListener != null)
                currentListener.lastView();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    public boolean isSplash() {
        return isSplash;
    }

    public void setIsSplash(boolean isSplash) {
        this.isSplash = isSplash;
    }

    /**
     * 图片轮播的handler
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_WAIT:
                    // An empty pager has no page to move to.
                    if (imageViewList.isEmpty()) {
                        break;
                    }
                    if (currentListener != null) {
                        // The listener receives the page being left, before the advance.
                        currentListener.currentView(currentPosition);
                    }
                    // Wraps back to the first page: with 4 pages, position 3 becomes (3 + 1) % 4 =
                    // 0.
                    currentPosition = (currentPosition + 1) % imageViewList.size();
                    // Changing the item triggers onPageSelected, which moves the enabled dot.
                    viewpager.setCurrentItem(currentPosition);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 执行轮播图切换任务
     */
    class pageTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread, so it only posts a message and leaves view
            // changes to the handler.
            sendHandMessage();
        }
    }

    /**
     * 开始图片轮播
     */
    public void startScroll() {
        // A daemon timer does not keep the process alive; the field holds only the newest timer,
        // so call cancelTimer before starting again.
        timer = new Timer(true);
        // The first advance comes after 3 seconds, then one every 3 seconds.
        timer.schedule(new pageTask(), DELAY_SCROLL_TIMES, DELAY_SCROLL_TIMES);
    }

    /**
     * 取消图片轮播
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Removing queued messages stops a tick posted just before cancel from still moving
            // the page.
            handler.removeMessages(HANDLER_WAIT);
        }
    }

    /**
     * 发送任务
     */
    private void sendHandMessage() {
        handler.sendEmptyMessage(HANDLER_WAIT);
    }

    public interface CurrentPositionListener {
        /**
         * 最后一条视图
         */
        void lastView();
        /**
         * 当前位置
         */
        void currentView(int position);
    }

    /**
     * 设置广告页回调接口
     *
     * @param currentListener
     */
    public void setCurrentListener(CurrentPositionListener currentListener) {
        this.currentListener = currentListener;
    }

    /**
     * 点击某个广告调转至对应的样式，页面
     */
    public interface GotoViewInterface {
        /**
         * 调转到对应的样式的View
         *
         * @param adv
         */
        void gotoView(Advertisement adv);
    }

    public void setGotoViewInterface(GotoViewInterface gotoViewInterface) {
        this.gotoViewInterface = gotoViewInterface;
    }
}
