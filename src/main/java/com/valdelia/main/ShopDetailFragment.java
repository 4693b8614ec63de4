/*
 * Fills the shop details tab with a banner pager, logo, rating, sales, fees, distance, delivery
 * time, notice, introduction, address, phone, opening hours, discount activities and payment type.
 * On every onStart it asks ShopDetailModel to load data for the bizId taken from the host
 * activity's intent. The model answers through the IShopDetailUI callbacks updateAdver and
 * updateShopDetail. Coordinates saved from the details are passed to the map screen when the
 * address is tapped. The banner's scroll timer is stopped when the view is torn down.
 */
package com.valdelia.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.Advertisement;
import com.valdelia.bean.Shop;
import com.valdelia.iview.IShopDetailUI;
import com.valdelia.model.impl.ShopDetailModel;
import com.valdelia.search.AddressBaiduMap;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;
import com.valdelia.view.RoundedImageView;
import com.valdelia.view.ViewImagePager;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopDetailFragment extends BaseFragment implements IShopDetailUI {

    private RoundedImageView shop_logo;
    private TextView shop_name, sale_count, sendOutFee, distributionFee, away, time, gonggao,
            shop_introduction, shop_address, shop_phone, shop_time, full_txt, first_txt, pay_type;
    private RatingBar ratting_bar;
    private LinearLayout full_discount, first_layout;
    private ViewImagePager viewImagePager;
    /**
     * Holds latitude at index 0 and longitude at index 1; both stay 0 until updateShopDetail runs.
     */
    private double latLon[] = new double[2];
    /**
     * Built at field initialisation with this fragment as its callback, before any view exists;
     * views are ready by the time onStart calls loadData.
     */
    private ShopDetailModel shopDetailModel = new ShopDetailModel(this);

    public static ShopDetailFragment newInstance() {
        ShopDetailFragment shopDetailFragment = new ShopDetailFragment();
        return shopDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        addListener();
        // setData has an empty body, so all content comes from the model callbacks.
        setData();
    }

    @Override
    protected void findView(View view) {
        viewImagePager = (ViewImagePager) view.findViewById(R.id.viewImagePager);
        shop_logo = ((RoundedImageView) view.findViewById(R.id.shop_logo));
        shop_name = ((TextView) view.findViewById(R.id.shop_name));
        ratting_bar = ((RatingBar) view.findViewById(R.id.ratting_bar));
        shop_introduction = ((TextView) view.findViewById(R.id.shop_introduction));
        sale_count = ((TextView) view.findViewById(R.id.sale_count));
        sendOutFee = ((TextView) view.findViewById(R.id.sendOutFee));
        distributionFee = ((TextView) view.findViewById(R.id.distributionFee));
        away = ((TextView) view.findViewById(R.id.away));
        time = ((TextView) view.findViewById(R.id.time));
        gonggao = ((TextView) view.findViewById(R.id.gonggao));
        shop_address = ((TextView) view.findViewById(R.id.shop_address));
        shop_phone = ((TextView) view.findViewById(R.id.shop_phone));
        shop_time = ((TextView) view.findViewById(R.id.shop_time));
        full_discount = ((LinearLayout) view.findViewById(R.id.full_discount));
        full_txt = ((TextView) view.findViewById(R.id.full_txt));
        first_layout = ((LinearLayout) view.findViewById(R.id.first_layout));
        first_txt = ((TextView) view.findViewById(R.id.first_txt));
        pay_type = ((TextView) view.findViewById(R.id.pay_type));
    }

    @Override
    protected void addListener() {
        shop_address.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from the map or another activity triggers a fresh
        // request.
        shopDetailModel.loadData(params());
    }

    private void setData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_address:
                Intent map = new Intent(getActivity(), AddressBaiduMap.class);
                // A tap before the details load sends coordinates 0, 0.
                map.putExtra("lat", latLon[0]);
                map.putExtra("lon", latLon[1]);
                map.putExtra("shopName", shop_name.getText().toString());
                map.putExtra("address", shop_address.getText().toString());
                startActivity(map);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.hold);
                break;
        }
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String msg) {

    }

    @Override
    public int getBizId() {
        // Falls back to 0 when the extra is missing, unlike the host activity's -1.
        return getActivity().getIntent().getIntExtra("bizId", 0);
    }

    @Override
    public void updateAdver(List<Advertisement> dataList) {
        // An empty list hides the pager; a non-empty one fills it and starts auto-scrolling, which
        // onDestroyView stops.
        if (dataList.size() != 0) {
            viewImagePager.setImageData(dataList);
            viewImagePager.startScroll();
        } else {
            viewImagePager.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateShopDetail(Shop shop) {
        //店铺详情
        ImageLoader.getInstance().displayImage(shop.getShopLogo(), shop_logo, ImageHelp.getOptions());
        shop_name.setText(shop.getShopName());
        ratting_bar.setRating(shop.getScoring());
        sale_count.setText(StringUtil.getResString(R.string.sale_count, shop.getSaleaVolume()));
        sendOutFee.setText(StringUtil.getResString(R.string.send_out_fee, shop.getSendOutFee()));
        // A fee of exactly 0 shows fixed free-delivery text instead of the formatted amount.
        if (shop.getDistributionFee() == 0) {
            distributionFee.setText("免配送费");
        } else {
            distributionFee.setText(StringUtil.getResString(R.string.distributionFee, shop.getDistributionFee()));
        }
        // The distance helper takes longitude first and latitude second.
        away.setText(StringUtil.Distance(shop.getLon(), shop.getLat()));
        this.time.setText(StringUtil.getResString(R.string.minutes, shop.getAvgDeliveryTime()));
        // The notice is formatted from a resource and its leading prefix is coloured by
        // getTxtStyleBuilder.
        gonggao.setText(getTxtStyleBuilder(R.string.gonggao, shop.getShopAffiche()));
        shop_introduction.setText(StringUtil.getResString(R.string.introduction, shop.getShopIntro()));
        shop_address.setText(shop.getShopStreet());
        shop_phone.setText(shop.getTel());
        //时间
        StringBuilder time = new StringBuilder();
        // Each period becomes "start-end;", e.g. two periods give "09:00-14:00;17:00-21:00;". An
        // empty list leaves the builder empty, and the 24-hour text is shown instead.
        for (int i = 0; i < shop.getListTime().size(); i++) {
            time.append(shop.getListTime().get(i).getStartTime()).append("-")
                    .append(shop.getListTime().get(i).getEndTime()).append(";");
        }
        shop_time.setText((TextUtils.isEmpty(time) ? "24小时" : time));

        latLon[0] = shop.getLat();
        latLon[1] = shop.getLon();
        //满减 首减
        if (shop.getListFullSub() != null && shop.getListFullSub().size() != 0) {
            StringBuilder fullStu = new StringBuilder();
            StringBuilder firstDiscount = new StringBuilder();
            for (int i = 0; i < shop.getListFullSub().size(); i++) {
                // An entry with threshold 30 and amount 5 appends "满30减5;".
                if (shop.getListFullSub().get(i).getActivityType() == 1) {//满减
                    fullStu.append("满").append(shop.getListFullSub().get(i).getFullSubtractAmount()).
                            append("减").append(shop.getListFullSub().get(i).getAmount()).append(";");
                }
                if (shop.getListFullSub().get(i).getActivityType() == 2) {//首减
                    // Several first-order entries are joined with no separator.
                    firstDiscount.append("首单立减").append(shop.getListFullSub().get(i).getAmount());
                }
            }
            // Each row is shown only when at least one entry of its type was found; otherwise it
            // is hidden.
            if (!TextUtils.isEmpty(fullStu)) {
                full_discount.setVisibility(View.VISIBLE);
                full_txt.setText(fullStu);
            } else {
                full_discount.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(firstDiscount)) {
                first_layout.setVisibility(View.VISIBLE);
                first_txt.setText(firstDiscount);
            } else {
                first_layout.setVisibility(View.GONE);
            }
        }

        //支付方式
        if (shop.getPayType() == 1) {
            // Paint.setFlags replaces the paint's whole flag set with strike-through only; any
            // other pay type leaves the paint untouched.
            pay_type.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
        }
    }

    /**
     * 请求参数
     */
    private RequestParams params() {
        RequestParams params = new RequestParams("UTF-8");
        // The detail request needs only the shop id, passed as a query string parameter.
        params.addQueryStringParameter("bizId", String.valueOf(getBizId()));
        return params;
    }

    /**
     * 设置文字前缀"餐厅公告:"的颜色
     *
     * @param resId
     * @param replace
     */
    private SpannableStringBuilder getTxtStyleBuilder(int resId, String replace) {
        String res = StringUtil.getResString(resId, replace);
        SpannableStringBuilder builder = new SpannableStringBuilder(res);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_orange));
        // Colours only the first characters, as many as the five-character prefix "餐厅公告:", so the
        // resource text must begin with that prefix. SPAN_EXCLUSIVE_INCLUSIVE also extends the
        // colour to text inserted at the span's end.
        builder.setSpan(redSpan, 0, ("餐厅公告:").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 当fragment的视图层次被删除，会调用onDestroyView方法
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the auto-scroll timer started in updateAdver, so it does not keep running against
        // a discarded view.
        viewImagePager.cancelTimer();
    }

    /**
     * 当fragment被从activity中删除的时候，会调用 onDetach()方法
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
