/*
 * Shows one shop, identified by the "bizId" intent extra, as three tabbed fragments for dishes,
 * evaluations and details, switched by a radio group, with back, complaint, favourite and share
 * buttons in the title bar. The shop presenter is started in onCreate and reports back through
 * showShopIcon and showShopName. showShopName then starts the collection presenter, whose answers
 * arrive in showConnect and showSuccess. The request parameters reach the presenters through
 * params, collectShopParam and isCollectShopParam, all built from bizId, so bizId is read before
 * either presenter starts.
 */
package com.valdelia.main;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.contract.CollectionContract;
import com.valdelia.contract.CollectionPresenter;
import com.valdelia.contract.TakeShopContract;
import com.valdelia.contract.TakeShopPresenter;
import com.valdelia.model.OkHttpManager;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.ShareUtils;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

public class ShopActivity extends BaseActivity implements TakeShopContract.View, CollectionContract.View {

    private TextView title;
    private ShopDishFragment shopDishFragment;
    private ShopDetailFragment shopDetailFragment;
    private ShopEvaluationFragment shopEvaluationFragment;
    /**
     * The fragment now visible in the container, kept so switchFragment knows which one to hide.
     */
    private Fragment currentFragment;
    /**
     * Reused field, but each switch begins a fresh transaction, because a committed transaction
     * cannot be committed again.
     */
    private FragmentTransaction transaction;
    private RadioGroup radioGroup;
    private ImageButton back_img_btn;
    private ImageView tip_tousu, tip_collection, tip_share;
    private TakeShopContract.Presenter presenter;
    private CollectionContract.Presenter collectPrsenter;
    private ShareUtils shareUtils;
    /**
     * Set from showConnect and showSuccess; while true, tapping the favourite icon sends no
     * request.
     */
    private boolean isCollect = false;
    /**
     * Stays -1 when the intent carries no "bizId" extra, and that value is then sent in every
     * request.
     */
    private int bizId = -1;
    /**
     * Null until showShopIcon runs; it holds the picture attached to shared content.
     */
    private UMImage image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        init();
        initFragment();
        // Read before presenter.start() so params() returns the real shop id rather than the -1
        // default.
        bizId = getIntent().getIntExtra("bizId", -1);
        presenter = new TakeShopPresenter(this);
        collectPrsenter = new CollectionPresenter(this);
        presenter.start();

    }

    @Override
    protected void findView() {
        back_img_btn = ((ImageButton) findViewById(R.id.back_img_btn));
        title = ((TextView) findViewById(R.id.title));
        tip_tousu = ((ImageView) findViewById(R.id.tip_tousu));
        tip_share = ((ImageView) findViewById(R.id.tip_share));
        tip_collection = ((ImageView) findViewById(R.id.tip_collection));
        radioGroup = (RadioGroup) findViewById(R.id.shop_radio_group);
        // The tab listener is attached here because radioGroup has only just been looked up.
        clickRadio();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bizId", String.valueOf(bizId));
        params.put("shopType", String.valueOf(1));//我要点餐店铺固定1
        return params;
    }

    @Override
    protected void addListener() {
        back_img_btn.setOnClickListener(this);
        tip_tousu.setOnClickListener(this);
        tip_collection.setOnClickListener(this);
        tip_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                // Finishes through the app-wide manager and then plays the slide-out animation.
                AppManagerUtil.getAppManager().finishActivity(this);
                overridePendingTransition(R.anim.hold, R.anim.right_out);
                break;
            case R.id.tip_tousu:
                // Filing a complaint needs a logged-in user; otherwise the user is sent to login
                // and nothing else happens.
                if (MyApplication.application().checkLogin()) {
                    Intent intent = new Intent(this, ComplaintActivity.class);
                    intent.putExtra("bizId", bizId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.hold);
                } else {
                    ActivityHelper.skipLogin(this);
                }
                break;
            case R.id.tip_share:
                // shareUtils is created only in showShopIcon, so a tap before the shop data
                // arrives is ignored.
                if (shareUtils == null) {
                    break;
                }
                // Both share targets are a string resource with the id appended, e.g. bizId 42
                // gives that prefix followed by "42".
                String target = StringUtil.getString(R.string.share_takeorder_shop) + bizId;
                String targetOpts = StringUtil.getString(R.string.share_takeorder_shop_ots) + bizId;
                shareUtils.configShare(image, StringUtil.getString(R.string.share_msg), target, targetOpts);
                shareUtils.openShare();
                break;
            case R.id.tip_collection:
                if (MyApplication.application().checkLogin()) {
                    //已收藏时不调取消收藏接口
                    if (!isCollect) {
                        // The outcome comes back asynchronously in showSuccess, which updates
                        // isCollect and the icon.
                        collectPrsenter.collectionShop();
                    }
                } else {
                    ActivityHelper.skipLogin(this);
                }
                break;
        }
    }

    //初始化fragment
    private void initFragment() {
        shopDishFragment = ShopDishFragment.newInstance();
        transaction = getSupportFragmentManager().beginTransaction();
        removeRestoredFragments(transaction);
        transaction.add(R.id.shop_fragment, shopDishFragment).show(shopDishFragment).
                commit();
        // Recorded so the first tab switch hides the dish fragment that was just added.
        currentFragment = shopDishFragment;
    }

    //选项卡点击事件
    private void clickRadio() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.shop_radio_btn1:
                        // Only the dish fragment is created up front; evaluation and detail
                        // fragments are built on first selection and then kept.
                        if (shopDishFragment == null) {
                            shopDishFragment = ShopDishFragment.newInstance();
                        }
                        switchFragment(shopDishFragment);
                        break;
                    case R.id.shop_radio_btn2:
                        if (shopEvaluationFragment == null) {
                            shopEvaluationFragment = ShopEvaluationFragment.newInstance();
                        }
                        switchFragment(shopEvaluationFragment);
                        break;
                    case R.id.shop_radio_btn3:
                        if (shopDetailFragment == null) {
                            shopDetailFragment = ShopDetailFragment.newInstance();
                        }
                        switchFragment(shopDetailFragment);
                        break;
                }
            }
        });
    }

    //切换fragment
    private void switchFragment(Fragment to) {
        transaction = getSupportFragmentManager().beginTransaction();
        // Reselecting the visible tab does nothing, and fragments are hidden rather than removed,
        // so each keeps its views and state across switches.
        if (currentFragment != to) {
            if (!to.isAdded()) {
                // First visit to a fragment adds it to the container; later visits only show it.
                transaction.hide(currentFragment).add(R.id.shop_fragment, to).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    @Override
    public RequestParams collectShopParam() {
        // Sent as body parameters for the favourite action, whereas isCollectShopParam sends the
        // same two values in the query string.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("bizId", String.valueOf(bizId));
        params.addBodyParameter("shopType", String.valueOf(1));
        return params;
    }

    @Override
    public RequestParams isCollectShopParam() {
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("bizId", String.valueOf(bizId));
        params.addQueryStringParameter("shopType", String.valueOf(1));
        return params;
    }

    @Override
    public void showConnect(boolean connect) {
        // Drives both the guard flag and the icon; level 2 is the favourited look and level 1 the
        // plain one.
        isCollect = connect;
        if (connect) {
            tip_collection.setImageLevel(2);
        } else {
            tip_collection.setImageLevel(1);
        }
    }

    @Override
    public void showSuccess(boolean action) {
        // A false result shows a toast and leaves isCollect and the icon unchanged.
        if (action) {
            isCollect = true;
            tip_collection.setImageLevel(2);
        } else {
            ToastUtil.showToast(this, "该店铺现无法收藏");
        }
    }

    @Override
    public void showShopIcon(String url) {
        // Creating the share helper here is what enables the share button.
        shareUtils = new ShareUtils(this);
        // An empty or null URL falls back to the bundled logo bitmap.
        if (!TextUtils.isEmpty(url)) {
            image = new UMImage(this, url);
        } else {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        }
    }

    @Override
    public void showShopName(String shopName) {
        // The favourite-status request is deferred until the shop's name has arrived, so it
        // follows the shop data load.
        collectPrsenter.start();
        title.setText(shopName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding HTTP requests tagged with this activity, so their callbacks do not
        // reach a destroyed screen.
        OkHttpManager.cancelTagReq(this);
    }
}
