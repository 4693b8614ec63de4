/*
 * Shows one restaurant's detail screen and routes the user from it to map, dialer, payment,
 * booking, dish ordering, complaint, share and favourite actions. setData reads bizId from the
 * intent, then starts FoodShopDetailPresenter (banner images, shop detail, comments) and
 * CollectionPresenter (favourite status). Those presenters call back into this activity through
 * updateAdver, updateDetail, updateComment, showConnect and showSuccess, and they pull request
 * data through getBizId, params, collectShopParam and isCollectShopParam. updateDetail fills the
 * fields that onClick and initShare later read: shopUrl, shopName and latLoc. Until updateDetail
 * has run, the map shows 0,0 and sharing does nothing.
 */
package com.valdelia.orderfood;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.FoodShopCommentAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.Advertisement;
import com.valdelia.bean.FoodShopComment;
import com.valdelia.bean.Restaurant;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.contract.CollectionContract;
import com.valdelia.contract.CollectionPresenter;
import com.valdelia.iview.IFoodShopDetailUI;
import com.valdelia.login.LoginActivity;
import com.valdelia.main.ComplaintActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.presenter.FoodShopDetailPresenter;
import com.valdelia.search.AddressBaiduMap;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.ShareUtils;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.MyListView;
import com.valdelia.view.RoundedImageView;
import com.valdelia.view.ViewImagePager;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the view for two presenters at once, so the shared callbacks (onError, success,
 * failed) and the collection callbacks both land here.
 */
public class OrderFoodShopDetailActivity extends BaseActivity implements IFoodShopDetailUI, CollectionContract.View {
    private static final String TAG = "OrderFoodShopDetailActivity";
    /**
     * Stays -1 when the launching intent carries no "bizId" extra, and every request built below
     * then sends "-1".
     */
    private int bizId = -1;
    private FoodShopDetailPresenter presenter;
    private RoundedImageView shop_logo;
    private TextView shop_zuo, shop_dian, shop_name, zhekou, consumption, dish_type, biz_circle, youhui_txt, environment, dish_taste, restaurant_service, shop_introduction, gonggao, shop_address, shop_phone, shop_time;
    private ImageButton back_img_btn;
    private TextView title;
    private ViewImagePager viewImagePager;
    private MyListView comment_list;
    private TextView book, book_dish, pay_order;
    private ImageView tip_tousu, tip_share, tip_collection;
    private RelativeLayout youhui_layout;
    private FoodShopCommentAdapter commentAdapter;
    /**
     * Null until updateDetail stores the logo URL; initShare uses it to pick a network image or
     * the bundled logo.
     */
    private String shopUrl = null;
    private String shopName = null;
    private UMImage image;
    private ShareUtils shareUtils;
    private RatingBar ratting_bar;
    private CollectionContract.Presenter presenterContract;
    /**
     * Mirrors the server's favourite state for this shop; a tap on the favourite icon only sends a
     * request while this is false.
     */
    private boolean isCollect = false;
    /**
     * Index 0 is latitude and index 1 is longitude. Both stay 0.0 until updateDetail copies them
     * from the Restaurant.
     */
    private double latLoc[] = new double[2];

    private void readParams() {
        // Must run before any presenter call, because the presenters read the id back through
        // getBizId, params and the param builders.
        bizId = getIntent().getIntExtra("bizId", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // The views and listeners must exist before setData, since presenter callbacks write
        // straight into these fields.
        init();
        setData();
    }

    @Override
    protected void findView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        title = (TextView) findViewById(R.id.title);
        tip_tousu = (ImageView) findViewById(R.id.tip_tousu);
        tip_share = (ImageView) findViewById(R.id.tip_share);
        tip_collection = (ImageView) findViewById(R.id.tip_collection);
        viewImagePager = (ViewImagePager) findViewById(R.id.viewImagePager);
        pay_order = (TextView) findViewById(R.id.pay_order);
        shop_logo = (RoundedImageView) findViewById(R.id.shop_logo);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_zuo = (TextView) findViewById(R.id.shop_zuo);
        shop_dian = (TextView) findViewById(R.id.shop_dian);
        zhekou = (TextView) findViewById(R.id.zhekou);
        ratting_bar = (RatingBar) findViewById(R.id.ratting_bar);
        consumption = (TextView) findViewById(R.id.consumption);
        dish_type = (TextView) findViewById(R.id.dish_type);
        biz_circle = (TextView) findViewById(R.id.biz_circle);
        youhui_layout = (RelativeLayout) findViewById(R.id.youhui_layout);
        youhui_txt = (TextView) findViewById(R.id.youhui);
        environment = (TextView) findViewById(R.id.environment);
        dish_taste = (TextView) findViewById(R.id.dish_taste);
        restaurant_service = (TextView) findViewById(R.id.restaurant_service);
        shop_introduction = (TextView) findViewById(R.id.shop_introduction);
        gonggao = (TextView) findViewById(R.id.gonggao);
        shop_address = (TextView) findViewById(R.id.shop_address);
        shop_phone = (TextView) findViewById(R.id.shop_phone);
        shop_time = (TextView) findViewById(R.id.shop_time);
        comment_list = (MyListView) findViewById(R.id.comment_list);
        book = (TextView) findViewById(R.id.book);
        book_dish = (TextView) findViewById(R.id.book_dish);
    }

    @Override
    protected void addListener() {
        back_img_btn.setOnClickListener(this);
        tip_tousu.setOnClickListener(this);
        tip_share.setOnClickListener(this);
        tip_collection.setOnClickListener(this);
        shop_address.setOnClickListener(this);
        shop_phone.setOnClickListener(this);
        pay_order.setOnClickListener(this);
        book.setOnClickListener(this);
        book_dish.setOnClickListener(this);
    }

    private void setData() {
        // Sets bizId first, because the loads that follow build their requests from it.
        readParams();
        presenter = new FoodShopDetailPresenter(this);
        presenter.loadImgs();
        presenter.loadData();
        presenter.listComment();
        // The adapter starts empty; updateComment later swaps in the fetched list through
        // refrshData.
        commentAdapter = new FoodShopCommentAdapter(this);
        comment_list.setAdapter(commentAdapter);

        presenterContract = new CollectionPresenter(this);
        // The reply arrives in showConnect, which sets the icon level and isCollect.
        presenterContract.isCollectionDish();
    }


    private void initShare() {
        shareUtils = new ShareUtils(this);
        // TextUtils.isEmpty treats both null and "" as empty. If the detail has not loaded or has
        // no logo, the share card falls back to the app's mipmap logo.
        if (!TextUtils.isEmpty(shopUrl)) {
            image = new UMImage(this, shopUrl);
        } else {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_address:
                // Passes latLoc, so tapping before the detail loads sends 0.0 for both
                // coordinates.
                Intent mapView = new Intent(this, AddressBaiduMap.class);
                mapView.putExtra("lat", latLoc[0]);
                mapView.putExtra("lon", latLoc[1]);
                mapView.putExtra("shopName", shopName);
                mapView.putExtra("address", shop_address.getText().toString());
                startActivity(mapView);
                break;
            case R.id.shop_phone:
                // ACTION_DIAL only fills in the dialer with the shown number.
                if (!"暂无电话".equals(shop_phone.getText().toString())) {
                    // Reached only when the text differs from the placeholder that updateDetail
                    // writes for an empty tel, so that placeholder is never dialled.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop_phone.getText().toString())));
                }
                break;
            case R.id.back_img_btn:
                // Finishes through the app's activity stack helper instead of calling finish(),
                // then plays the slide-out-to-right transition.
                AppManagerUtil.getAppManager().finishActivity(OrderFoodShopDetailActivity.class);
                overridePendingTransition(R.anim.hold, R.anim.right_out);
                break;
            case R.id.pay_order:
                Intent payOrderIntent = new Intent();
                payOrderIntent.setClass(this, PayOrderFoodActivity.class);
                payOrderIntent.putExtra("bizId", bizId);
                payOrderIntent.putExtra("bizId", bizId);
                // No login check on this path, unlike booking, dish ordering, complaint and
                // favourite.
                payOrderIntent.putExtra("orderingType", 3);
                startActivity(payOrderIntent);
                overridePendingTransition(R.anim.right_in, R.anim.hold);
                break;
            case R.id.book:
                // Users who are not logged in are sent to LoginActivity with a bottom slide-in,
                // and the booking screen is not opened.
                if (MyApplication.application().checkLogin()) {
                    Intent actIntent = new Intent();
                    actIntent.setClass(this, BookCommitActivity.class);
                    actIntent.putExtra("bizId", bizId);
                    actIntent.putExtra("PARAMS", false);
                    // Hands over the text as shown, which may be the 24-hour placeholder that
                    // updateDetail uses when opening time is empty.
                    actIntent.putExtra("shopTime", shop_time.getText().toString().trim());
                    startActivity(actIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.hold);

                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
                }
                break;
            case R.id.book_dish:
                if (MyApplication.application().checkLogin()) {

                    Intent intent = new Intent();
                    intent.setClass(this, DishActivity.class);
                    intent.putExtra("bizId", bizId);
                    intent.putExtra("shopName", shopName);
                    intent.putExtra("shopTime", shop_time.getText().toString().trim());
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.hold);

                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
                }
                break;
            case R.id.tip_tousu:
                if (MyApplication.application().checkLogin()) {
                    Intent tousuIntent = new Intent(this, ComplaintActivity.class);
                    tousuIntent.putExtra("bizId", getBizId());
                    startActivity(tousuIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.hold);
                } else {
                    // Here and for the favourite icon the login redirect goes through
                    // ActivityHelper, whereas book and book_dish open LoginActivity directly.
                    ActivityHelper.skipLogin(this);
                }
                break;
            case R.id.tip_share:
                // shareUtils is created only by initShare at the end of updateDetail, so a tap
                // before the detail arrives is ignored.
                if (shareUtils == null) {
                    break;
                }
                // The share target is the localized prefix with the numeric id appended; for
                // example, bizId 42 gives prefix + "42".
                String target = StringUtil.getString(R.string.share_shop) + getBizId();
                String targetOpts = StringUtil.getString(R.string.share_shop_ots) + getBizId();
                shareUtils.configShare(image, StringUtil.getString(R.string.share_msg),
                        target, targetOpts);
                shareUtils.openShare();
                break;
            case R.id.tip_collection:
                if (MyApplication.application().checkLogin()) {
                    // A tap when already collected does nothing: no request goes out and the icon
                    // is not changed.
                    if (!isCollect) {
                        presenterContract.collectionShop();
                    }
                } else {
                    ActivityHelper.skipLogin(this);
                }
                break;
        }
    }

    @Override
    public void onError(String failed) {

    }

    @Override
    public HashMap<String, String> params() {
        // Same two keys as the collection builders below, with shopType fixed at "2", but returned
        // as a plain map for the detail presenter.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bizId", String.valueOf(getBizId()));
        hashMap.put("shopType", String.valueOf(2));
        return hashMap;
    }

    @Override
    public RequestParams collectShopParam() {
        // Sends the fields as a form body, while isCollectShopParam sends the same pair in the
        // query string.
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addBodyParameter("bizId", String.valueOf(bizId));
        requestParams.addBodyParameter("shopType", String.valueOf(2));
        return requestParams;
    }

    @Override
    public RequestParams isCollectShopParam() {
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addQueryStringParameter("bizId", String.valueOf(bizId));
        requestParams.addQueryStringParameter("shopType", String.valueOf(2));
        return requestParams;
    }

    @Override
    public void showConnect(boolean isCollect) {
        // Drawable level 2 marks the shop as collected and level 1 as not collected; showSuccess
        // uses the same levels.
        if (isCollect) { //已经收藏
            tip_collection.setImageLevel(2);
        } else {
            tip_collection.setImageLevel(1);
        }
        this.isCollect = isCollect;
    }

    @Override
    public void showSuccess(boolean isSuccess) {
        // On success the icon and isCollect change together, so a second tap sends no duplicate
        // request.
        if (isSuccess) {  //收藏成功
            tip_collection.setImageLevel(2);
            isCollect = true;
        } else {
            ToastUtil.showToast(this, "该店铺现无法收藏");
        }
    }

    @Override
    public int getBizId() {
        return bizId;
    }

    @Override
    public void updateAdver(List<Advertisement> list) {
        // With no banners the pager is hidden and its timer never starts; with one or more, it
        // scrolls automatically until onDestroy cancels the timer.
        if (list.size() != 0) {
            viewImagePager.setImageData(list);
            viewImagePager.startScroll();
        } else {
            viewImagePager.setVisibility(View.GONE);
        }
    }

    /**
     * 商家的配置信息
     *
     * @param data
     */
    @Override
    public void updateDetail(Restaurant data) {

        ImageLoader.getInstance().displayImage(data.getShopLogo(), shop_logo, ImageHelp.getOptions());
        // Saved for initShare, which runs at the end of this method and builds the share image
        // from it.
        shopUrl = data.getShopLogo();
        shopName = data.getShopName();
        title.setText(shopName);
        shop_name.setText(shopName);

        // shopType 1 or 2 keeps table booking enabled; any other value hides shop_zuo and greys
        // out and disables book. For example, type 0 disables booking.
        if (data.getShopType() != 2 && data.getShopType() != 1) {
            shop_zuo.setVisibility(View.GONE);
            book.setClickable(false);
            book.setBackgroundResource(R.color.color_light_more_grey);
        } else {
            shop_zuo.setVisibility(View.VISIBLE);
            book.setClickable(true);
        }

        // shopType 1 or 0 keeps dish ordering enabled; for example, type 2 hides shop_dian and
        // disables book_dish. Type 1 enables both actions.
        if (data.getShopType() != 1 && data.getShopType() != 0) {
            shop_dian.setVisibility(View.GONE);
            book_dish.setClickable(false);
            book_dish.setBackgroundResource(R.color.color_light_more_grey);
        } else {
            shop_dian.setVisibility(View.VISIBLE);
            book_dish.setClickable(true);
        }

        // Stored for the map intent built in onClick.
        latLoc[0] = data.getLat();
        latLoc[1] = data.getLon();

        ratting_bar.setRating(data.getScoring());
        consumption.setText(StringUtil.getResString(R.string.consumption_fee, data.getPerCapitaFee()));
        if (!TextUtils.isEmpty(data.getClassifyName())) {
            dish_type.setText(data.getClassifyName());
        } else {
            dish_type.setVisibility(View.GONE);
        }
        // Only null hides the circle view; an empty string stays visible with blank text.
        if (data.getBizCircles() == null) {
            biz_circle.setVisibility(View.GONE);
        } else {
            biz_circle.setVisibility(View.VISIBLE);
            biz_circle.setText(data.getBizCircles());
        }

        // A zero discount hides the view as INVISIBLE, which keeps its layout space, unlike the
        // GONE used elsewhere.
        if (data.getMaxDiscount() != 0) {
            StringUtil.setZhekoou(zhekou, data.getMaxDiscount());
        } else {
            zhekou.setVisibility(View.INVISIBLE);
        }

        //优惠信息
        List<TakeawayFullSubtracts> listfull = data.getListFullSub();
        // Appends one formatted line per entry with no separator added here; for two entries the
        // text is both formatted strings joined directly. A null or empty list hides the whole
        // offer row.
        if (listfull != null && !listfull.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < listfull.size(); i++) {
                TakeawayFullSubtracts subtracts = listfull.get(i);
                builder.append(StringUtil
                        .getResString(R.string.full_amount, subtracts
                                .getFullSubtractAmount(), subtracts.getAmount()));
            }
            youhui_txt.setText(builder.toString());
        } else {
            youhui_layout.setVisibility(View.GONE);
        }

        // The three scores are shown as raw numbers through String.valueOf, with no rounding.
        environment.setText(String.valueOf(data.getEnvironment()));
        dish_taste.setText(String.valueOf(data.getDishTaste()));
        restaurant_service.setText(String.valueOf(data.getRestaurantService()));
        // Both branches go through the same introduction format string, so only the inserted text
        // differs.
        if (TextUtils.isEmpty(data.getShopIntro())) {
            shop_introduction.setText(StringUtil.getResString(R.string.introduction, "暂无简介"));
        } else {
            shop_introduction.setText(StringUtil.getResString(R.string.introduction, data.getShopIntro()));
        }

        if (TextUtils.isEmpty(data.getShopAffiche())) {
            // The fallback text also goes through getTxtStyleBuilder, so the heading stays
            // coloured even with no notice.
            gonggao.setText(getTxtStyleBuilder(R.string.gonggao, "暂无公告"));
        } else {
            gonggao.setText(getTxtStyleBuilder(R.string.gonggao, data.getShopAffiche()));
        }

        shop_address.setText(data.getShopStreet());
        // This placeholder is the exact string the phone click compares against before dialling.
        shop_phone.setText(TextUtils.isEmpty(data.getTel()) ? "暂无电话" : data.getTel());
        // An empty opening time shows the 24-hour text, and book and book_dish forward that text
        // as shopTime.
        shop_time.setText(TextUtils.isEmpty(data.getOpeningTime()) ?
                "24小时" : data.getOpeningTime());
        // Runs last so that shopUrl is already set when the share image is chosen.
        initShare();
    }

    @Override
    public void updateComment(List<FoodShopComment> list) {
        commentAdapter.refrshData(list);
        // Posting defers the scroll until the list has been laid out with the new rows, then sets
        // the scroll view to y = 50.
        findViewById(R.id.scroll_top).post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.scroll_top).scrollTo(0, 50);
            }
        });
    }

    @Override
    public void success() {
    }

    @Override
    public void failed(String msg) {
    }

    /**
     * 设置显示公告内容，标题部分着色
     *
     * @param resId
     * @param replace
     * @return
     */
    private SpannableStringBuilder getTxtStyleBuilder(int resId, String replace) {
        // The full string comes from the resource format with the notice text inserted.
        String res = StringUtil.getResString(resId, replace);
        SpannableStringBuilder builder = new SpannableStringBuilder(res);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_orange));
        // Colours characters 0 to 5, the length of the fixed heading literal, so the resource text
        // must start with that heading. SPAN_EXCLUSIVE_INCLUSIVE also extends the colour to text
        // inserted right at the span's end.
        builder.setSpan(redSpan, 0, "餐厅公告:".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the auto-scroll timer started in updateAdver so that it does not keep running
        // after the screen is gone.
        viewImagePager.cancelTimer();
    }
}
