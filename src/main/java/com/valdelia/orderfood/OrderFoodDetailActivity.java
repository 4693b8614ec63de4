/*
 * Shows one order of three kinds: a food order with dishes, a seat booking, or a quick payment.
 * The kind is picked by the orderingType extra, and the page lets the user pay, cancel, ask for a
 * refund, confirm the meal, evaluate or complain. onCreate reads orderId and orderingType from the
 * intent and calls loadData, which GETs the order detail and copies the status fields from
 * orderInfo. On the first load, setView inflates the block for that kind into add_view_layout and
 * fills it. On later loads only the status method for that kind runs, and it sets the header
 * image, the tip text and which buttons show. Actions POST to the server and, on success, set
 * isRefresh and call loadData again; the pay and evaluate buttons set isRefresh so that onResume
 * reloads when the user returns.
 */
package com.valdelia.orderfood;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.DishListAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.BaseDish;
import com.valdelia.bean.FoodBookingSeat;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.main.ComplaintActivity;
import com.valdelia.main.PayActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.MyListView;
import com.valdelia.view.RoundedImageView;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美食预订的页面，分三种不同的订单到此页面加载的都是不同的数据要区别开
 */
public class OrderFoodDetailActivity extends BaseActivity implements
		TopLayout.TopClickListener {

	/**
	 * Log tag for every response body and failure message this screen logs.
	 */
	private static final String TAG = "OrderFoodDetailActivity";

	private TopLayout topLayout;

	/**
	 * Header background and status icon; the status methods swap their resources for each order
	 * state.
	 */
	private ImageView img_order_bg;
	private ImageView img_order_status;// 订单状态
	private TextView order_tips; // 订单状态 提醒语句
	/**
	 * The action buttons all go to onClick, and the status methods decide which ones are visible
	 * for the current state.
	 */
	private Button pay_order_btn; // 待支付
	private Button cancel_order_btn;
	private Button back_money_btn;
	private Button sure_dinner_btn;
	private Button discuss_btn; // 讨论
	private Button tosu_btn; // 投诉

	// 这里类型 1.美食 2.预订位置 3.快捷买单
	private int orderingType = -1;
	/**
	 * Order id from the intent, -1 when the extra is absent; every request sends it to name the
	 * order.
	 */
	private int orderId = -1;
	/**
	 * orderStatus, bizResponse and payStatus stay -1 until the detail response arrives. Together
	 * they pick the branch in the status methods, and -1 matches none of the explicit
	 * combinations.
	 */
	private int orderStatus = -1; // 订单状态 不同的状态页面显示不同
	private int bizResponse = -1;
	private int payStatus = -1;
	/**
	 * Copied from the response; 0 makes the evaluate button visible in the completed states of
	 * initOrderStatus, and any other value hides it.
	 */
	private int evaluate = -1;
	/**
	 * Booker, agent and order fields of the activity layout. setView1 and setView2 declare locals
	 * with some of the same names that shadow these, so only orderInfo, initOrderMsg and setView3
	 * write to these fields.
	 */
	private TextView name;
	private TextView phone_number;
	private TextView is_help;
	private TextView help_name;
	private TextView help_gender;
	private TextView help_phone;
	private TextView seat_type;
	private TextView order_time;
	private TextView order_uuid;
	private TextView remark;

    /**
     * Holds the booker and order section; only setView3 hides it.
     */
    private LinearLayout msg_order_layout;
	/**
	 * Container that setView appends the inflated block for the order kind into. Each call adds
	 * another child, which is why setView runs only on the first load.
	 */
	private LinearLayout add_view_layout;
	private LinearLayout btn_layout;

	/**
	 * Order uuid string taken from orderInfo.orderUuid and passed to PayActivity as "uuId".
	 */
	private String UUID = "";

	/**
	 * False on the first load, so setView builds the page. Once true, loadData only reruns the
	 * status method, and onResume reloads. It is set before leaving for payment or evaluation and
	 * after any action the server accepts.
	 */
	private boolean isRefresh = false;

	/**
	 * Set by whichever setView runs and handed to the evaluation screen.
	 */
	private String shopName =null;
	/**
	 * Dish names and ids gathered in setView1 for the evaluation screen; the other order kinds
	 * never add to it.
	 */
	private List<BaseDish> listBaseDish=new ArrayList<BaseDish>();

	/**
	 * Amount to pay, read from orderInfo.orderPayCost and sent to PayActivity.
	 */
	private double countMoney=0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_food_detail);
		init();
		// getData must run before loadData because params() reads the orderId and orderingType
		// fields it sets.
		getData();
		loadData();
	}

	@Override
	protected void findView() {
		// Binds the activity-level views; each block for an order kind looks up its own views
		// later inside its inflated layout.
		topLayout = (TopLayout) findViewById(R.id.top_layout);
		add_view_layout = (LinearLayout) findViewById(R.id.add_view_layout);
		img_order_bg = (ImageView) findViewById(R.id.img_order_bg);
		img_order_status = (ImageView) findViewById(R.id.img_order_status);
		order_tips = (TextView) findViewById(R.id.order_tips);
        msg_order_layout= (LinearLayout) findViewById(R.id.msg_order_layout);
		name = (TextView) findViewById(R.id.name);
		phone_number = (TextView) findViewById(R.id.phone_number);
		is_help = (TextView) findViewById(R.id.is_help);
		help_name = (TextView) findViewById(R.id.help_name);
		help_gender = (TextView) findViewById(R.id.help_gender);
		help_phone = (TextView) findViewById(R.id.help_phone);
		seat_type = (TextView) findViewById(R.id.seat_type);
		order_time = (TextView) findViewById(R.id.order_time);
		order_uuid = (TextView) findViewById(R.id.order_uuid);
		remark = (TextView) findViewById(R.id.remark);
		btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
		pay_order_btn = (Button) findViewById(R.id.pay_order_btn);
		cancel_order_btn = (Button) findViewById(R.id.cancel_order_btn);
		back_money_btn = (Button) findViewById(R.id.back_money_btn);
		sure_dinner_btn = (Button) findViewById(R.id.sure_dinner_btn);
		discuss_btn = (Button) findViewById(R.id.discuss_btn);
		tosu_btn = (Button) findViewById(R.id.tosu_btn);

	}

	@Override
	protected void addListener() {
		// All action buttons route to onClick; the top bar's back and right-text taps go to
		// backImgClick and rightTxtClick.
		topLayout.setTopClickListener(this);
		pay_order_btn.setOnClickListener(this);
		cancel_order_btn.setOnClickListener(this);
		back_money_btn.setOnClickListener(this);
		sure_dinner_btn.setOnClickListener(this);
		discuss_btn.setOnClickListener(this);
		tosu_btn.setOnClickListener(this);
	}

	private void getData() {
		// Missing extras leave -1. With orderingType -1, setView draws nothing and loadData runs
		// no status method on refresh.
		orderId = getIntent().getIntExtra("orderId", -1);
		orderingType = getIntent().getIntExtra("orderingType", -1);
	}

	private void setView(JSONObject jsonObject){

		// Dispatches on the order kind; any value other than 1, 2 or 3 adds no block.
		if (orderingType==1){
			setView1(jsonObject);
		}else if (orderingType==2){
			setView2(jsonObject);
		}else if (orderingType==3){
			setView3(jsonObject);
		}
	}

	/**
	 * Builds the food order block: shop header, dish list with its count and sum, coupon and red
	 * envelope amounts, total to pay, then booking info. initOrderStatus can run first because
	 * loadData has already stored the status fields before calling setView.
	 */
	public void setView1(JSONObject jsonObject){
		DishListAdapter dishListAdapter=new DishListAdapter(this);
		initOrderStatus();

		View viewFoot = LayoutInflater.from(this).inflate(R.layout.food_order_detail_dishlist,null);
		add_view_layout.addView(viewFoot);

		TextView shop_name= (TextView) viewFoot.findViewById(R.id.shop_name);
		RoundedImageView shop_logp= (RoundedImageView) viewFoot.findViewById(R.id.shop_logo);
		TextView order_time= (TextView) viewFoot.findViewById(R.id.order_time);
		TextView count_people= (TextView) viewFoot.findViewById(R.id.count_people);

		TextView name= (TextView) viewFoot.findViewById(R.id.name);
		TextView phone= (TextView) viewFoot.findViewById(R.id.phone);

		MyListView dish_list= (MyListView) viewFoot.findViewById(R.id.dish_list);
		TextView dish_counts= (TextView) viewFoot.findViewById(R.id.dish_counts);
		TextView count_DishMoney= (TextView) viewFoot.findViewById(R.id.dish_count_money);

		TextView view= (TextView) viewFoot.findViewById(R.id.coupon_name);
		TextView coupon_money= (TextView) viewFoot.findViewById(R.id.coupon_money);
		TextView count_coup= (TextView) viewFoot.findViewById(R.id.count_coup);
		TextView count_money= (TextView) viewFoot.findViewById(R.id.count_money);

		shopName=jsonObject.optString("shopName");
		shop_name.setText(shopName);
		ImageLoader.getInstance().displayImage(jsonObject.optString("shopImg"),shop_logp, ImageHelp.getOptions());

		dish_list.setAdapter(dishListAdapter);

		// Example: two dishes with dishNum 1 and 2 and subtotals 12.5 and 20 give countDish 3 and
		// countDishMoney 32.5. The sum adds the server's subtotals; it does not multiply price by
		// count here.
		int countDish=0;
		double countDishMoney=0.00;
		List<ShoppingCart>listFood=new ArrayList<>();
		JSONArray dishArray=jsonObject.optJSONArray("orderDish");
		for (int i=0;i<dishArray.length();i++){
			// Each row becomes a ShoppingCart for the list adapter and a BaseDish, holding only
			// name and id, for the evaluation screen.
			ShoppingCart shoppingCart=new ShoppingCart();
			JSONObject foodObj=dishArray.optJSONObject(i);
			shoppingCart.setDishPrice(foodObj.optDouble("goingPrice"));
			shoppingCart.setCountDish(foodObj.optInt("dishNum"));
			shoppingCart.setDishName(foodObj.optString("dishName"));
			shoppingCart.setDishId(foodObj.optInt("dishId"));
			listFood.add(shoppingCart);
			countDishMoney+=foodObj.optDouble("subtotal");
			countDish+=foodObj.optInt("dishNum");
            BaseDish baseDish=new BaseDish();
			baseDish.setDishName(foodObj.optString("dishName"));
			baseDish.setDishId(foodObj.optInt("dishId"));
			listBaseDish.add(baseDish);
		}
		dishListAdapter.refrshData(listFood);
		dish_counts.setText(StringUtil.getResString(R.string.counts,countDish));
		count_DishMoney.setText(StringUtil.getResString(R.string.money_,countDishMoney));
		// The seat fields fill the local TextViews of the inflated block, while initOrderMsg fills
		// the activity's own order section from the same orderInfo.
		JSONObject orderObj=jsonObject.optJSONObject("orderInfo");
		if (orderObj!=null){
			JSONObject seatObj=orderObj.optJSONObject("bookingSeat");
			if (seatObj!=null){
				order_time.setText(seatObj.optString("repastTime"));
				count_people.setText(seatObj.optString("peopleNum"));
				name.setText(seatObj.optString("name"));
				phone.setText(seatObj.optString("tel"));
			}
			coupon_money.setText(StringUtil.getResString(R.string.coupon_money_count,orderObj.optDouble("discountAmount")));
			count_coup.setText(StringUtil.getResString(R.string.coupon_money_count,orderObj.optDouble("redEnvelope")));
			// org.json optDouble without a fallback gives NaN when the key is missing or not
			// numeric; that value would then be shown and sent to PayActivity.
			countMoney=orderObj.optDouble("orderPayCost");
			count_money.setText(StringUtil.getResString(R.string.money_,countMoney));
			initOrderMsg(orderObj);
		}
	}


	/**
	 * Seat booking block: shop name and booking details only, with no dishes or amounts. Its
	 * status comes from bookSeatStatus, which looks at bizResponse alone.
	 */
	private void setView2(JSONObject jsonObject){


		View viewFoot = LayoutInflater.from(this).inflate(R.layout.food_order_detail_seat,null);
		add_view_layout.addView(viewFoot);
		bookSeatStatus();
		JSONObject orderObj=jsonObject.optJSONObject("orderInfo");
		TextView shop_name= (TextView) viewFoot.findViewById(R.id.shop_name);
		TextView order_time= (TextView) viewFoot.findViewById(R.id.order_time);
		TextView count_people= (TextView) viewFoot.findViewById(R.id.count_people);
		TextView name= (TextView) viewFoot.findViewById(R.id.name);
		TextView phone= (TextView) viewFoot.findViewById(R.id.phone);

		shopName=jsonObject.optString("shopName");;
		shop_name.setText(shopName);

		if (orderObj!=null){
			JSONObject seatObj=orderObj.optJSONObject("bookingSeat");
			if (seatObj!=null){
				order_time.setText(seatObj.optString("repastTime"));
				count_people.setText(seatObj.optString("peopleNum"));
				name.setText(seatObj.optString("name"));
				phone.setText(seatObj.optString("tel"));
			}
			initOrderMsg(orderObj);
		}
	}

	/**
	 * Quick payment block: hides the booker section and shows shop, logo, time and amounts. The
	 * header and buttons are set at the end by quickPayStatus, whether or not orderInfo was
	 * present.
	 */
	private void setView3(JSONObject jsonObject){
		msg_order_layout.setVisibility(View.GONE);
		View viewFoot = LayoutInflater.from(this).inflate(R.layout.food_order_detail_pay,null);
		add_view_layout.addView(viewFoot);
		JSONObject orderObj=jsonObject.optJSONObject("orderInfo");
		if (orderObj!=null){
			TextView shop_name= (TextView) viewFoot.findViewById(R.id.shop_name);
			RoundedImageView logo= (RoundedImageView) viewFoot.findViewById(R.id.shop_logo);
			TextView order_time= (TextView) viewFoot.findViewById(R.id.order_time);
			TextView order_money= (TextView) viewFoot.findViewById(R.id.order_money);
			TextView view= (TextView) viewFoot.findViewById(R.id.coupon_name);
			TextView coupon_money= (TextView) viewFoot.findViewById(R.id.coupon_money);
			TextView count_coup= (TextView) viewFoot.findViewById(R.id.count_coup);
			TextView money= (TextView) viewFoot.findViewById(R.id.count_money);
			ImageLoader.getInstance().displayImage(jsonObject.optString("shopImg"),logo, ImageHelp.getOptions());
			shopName=jsonObject.optString("shopName");
			shop_name.setText(shopName);
			// The 0.00 fallback turns a missing cost into 0.0 rather than NaN. String.valueOf
			// prints the raw double, so 25 shows as "25.0", unlike the resource format used in
			// setView1.
			countMoney=orderObj.optDouble("orderPayCost",0.00);
			money.setText(String.valueOf(countMoney));

			JSONObject seatObj=orderObj.optJSONObject("bookingSeat");
			if (seatObj!=null){
				order_time.setText(seatObj.optString("repastTime"));
				// No local named name exists here, so this writes agentName into the activity's
				// name field inside msg_order_layout.
				name.setText(seatObj.optString("agentName"));
			}
			order_money.setText(String.valueOf(orderObj.optDouble("orderPayCost")));
			coupon_money.setText(StringUtil.getResString(R.string.coupon_money_count,orderObj.optDouble("discountAmount")));
			count_coup.setText(StringUtil.getResString(R.string.coupon_money_count,orderObj.optDouble("redEnvelope")));
		}
		quickPayStatus();
	}

	private void initOrderMsg(JSONObject orderObj){
		// isNull is true for both a missing key and JSON null, so in those cases the seat type
		// keeps its layout text.
		if (!orderObj.isNull("seatName")){
			seat_type.setText(orderObj.optString("seatName"));
		}
		// optLong gives 0 when the key is missing, so the order number then reads "0".
		long uid=orderObj.optLong("orderUuid");
		order_uuid.setText(String.valueOf(uid));

		// Booker and agent details come from the same bookingSeat object that the block above
		// already used.
		JSONObject seatObj=orderObj.optJSONObject("bookingSeat");
		parseBookSeat(seatObj);

	}

	/**
	 * Maps the triple (orderStatus, bizResponse, payStatus) to header, tip and buttons for food
	 * orders. Branches are tested in order and each names all three values, so any other triple,
	 * including the initial -1s, falls to the cancelled display at the end.
	 */
	private void initOrderStatus() {
		if (orderStatus == 1 && bizResponse == 0 && payStatus == 0) {
			order_tips.setText("待付款");
			img_order_bg.setBackgroundResource(R.drawable.order_head_yellow_img_line);
			img_order_status.setImageResource(R.mipmap.icon_wait);
			btn_layout.setVisibility(View.VISIBLE);
			pay_order_btn.setVisibility(View.VISIBLE);
			cancel_order_btn.setVisibility(View.VISIBLE);
			back_money_btn.setVisibility(View.GONE);
			sure_dinner_btn.setVisibility(View.GONE);
			discuss_btn.setVisibility(View.GONE);
			tosu_btn.setVisibility(View.GONE);

		} else if (orderStatus == 1 && bizResponse == 0 && payStatus == 1) {
			// 接单申请中
			img_order_bg.setBackgroundResource(R.drawable.order_head_yellow_img_line);
			img_order_status.setImageResource(R.mipmap.icon_wait);
			order_tips.setText("订单已提交,待商家处理!");
			btn_layout.setVisibility(View.VISIBLE);
			pay_order_btn.setVisibility(View.GONE);
			cancel_order_btn.setVisibility(View.VISIBLE);
			back_money_btn.setVisibility(View.GONE);
			sure_dinner_btn.setVisibility(View.GONE);
			discuss_btn.setVisibility(View.GONE);
			tosu_btn.setVisibility(View.GONE);
		} else if (orderStatus == 1 && bizResponse == 1 && payStatus == 2) {
			// 退款申请中
			img_order_bg.setBackgroundResource(R.drawable.order_head_yellow_img_line);
			img_order_status.setImageResource(R.mipmap.icon_tuikuanshenqingzhong);
			order_tips.setText("已申请退款,请等待");
			btn_layout.setVisibility(View.VISIBLE);
			pay_order_btn.setVisibility(View.GONE);
			cancel_order_btn.setVisibility(View.GONE);
			back_money_btn.setVisibility(View.GONE);
			sure_dinner_btn.setVisibility(View.GONE);
			discuss_btn.setVisibility(View.GONE);
			tosu_btn.setVisibility(View.GONE);
		} else if (orderStatus == 1 && bizResponse == 1 && payStatus == 1) {
			// Triple (1, 1, 1), accepted and paid: offers refund and confirm-meal. A refund
			// request that the server accepts then comes back as (1, 1, 2) or (1, 1, 3), which
			// hide these buttons.
			img_order_bg.setBackgroundResource(R.drawable.order_head_green_img_);
			img_order_status.setImageResource(R.mipmap.icon_chenggong);
			order_tips.setText("商家接单,请准时到店就餐!");
			// 待就餐
			btn_layout.setVisibility(View.VISIBLE);
			pay_order_btn.setVisibility(View.GONE);
			cancel_order_btn.setVisibility(View.GONE);
			back_money_btn.setVisibility(View.VISIBLE);
			sure_dinner_btn.setVisibility(View.VISIBLE);
			discuss_btn.setVisibility(View.GONE);
			tosu_btn.setVisibility(View.GONE);
		} else if (orderStatus == 2 && bizResponse == 0 && payStatus == 3) {
			// 取消订单
			goneBtn();
			img_order_bg.setBackgroundResource(R.drawable.order_head_yellow_img_line);
			img_order_status.setImageResource(R.mipmap.icon_chenggong);
			order_tips.setText("订单已取消,退款到余额账户");
		} else if (orderStatus == 1 && bizResponse == 1 && payStatus == 3) {
			// 退款申请中
			goneBtn();
			img_order_bg.setBackgroundResource(R.drawable.order_head_yellow_img_line);
			img_order_status.setImageResource(R.mipmap.icon_tuikuanshenqingzhong);
			order_tips.setText("退款申请中,请等待");

		} else if (orderStatus == 2 && bizResponse == 1 && payStatus == 3) {
			// 退款成功
			goneBtn();
			// Only the icon changes in this branch; the header background keeps whatever it
			// already had.
			img_order_status.setImageResource(R.mipmap.icon_tuikuanchenggong);
			order_tips.setText("已退款到余额账户!");
		} else if (orderStatus == 1 && bizResponse == 1 && payStatus == 4) {

			// 这个是退款失败的显示
			btn_layout.setVisibility(View.VISIBLE);
			pay_order_btn.setVisibility(View.GONE);
			cancel_order_btn.setVisibility(View.GONE);
			back_money_btn.setVisibility(View.VISIBLE);
			// This is the only place the refund button's clickability and background are changed.
			back_money_btn.setClickable(false);
			back_money_btn.setBackgroundResource(R.color.color_grey);
			sure_dinner_btn.setVisibility(View.VISIBLE);
			discuss_btn.setVisibility(View.GONE);
			tosu_btn.setVisibility(View.GONE);
			img_order_bg.setBackgroundResource(R.drawable.order_head_red_img_);
			img_order_status.setImageResource(R.mipmap.icon_tuikuanshibai);
			order_tips.setText("您的申请退款被拒绝了!");

		} else if (orderStatus == 2 && bizResponse == 2 && payStatus == 3) {
			// 商家拒绝接单
			goneBtn();
			img_order_bg.setBackgroundResource(R.drawable.order_head_red_img_);
			img_order_status.setImageResource(R.mipmap.icon_shibai);
			order_tips.setText("商家拒绝了您的订单");

		} else if (orderStatus == 2 && bizResponse == 1 && payStatus == 1) {
			// 确认用餐,订单完成
			btn_layout.setVisibility(View.VISIBLE);
			pay_order_btn.setVisibility(View.GONE);
			cancel_order_btn.setVisibility(View.GONE);
			back_money_btn.setVisibility(View.GONE);
			sure_dinner_btn.setVisibility(View.GONE);
			// Evaluation is offered only while evaluate is 0; once the server reports it done, the
			// button hides on the next load.
			discuss_btn.setVisibility(evaluate==0?View.VISIBLE:View.GONE);
			tosu_btn.setVisibility(View.GONE);
			img_order_bg.setBackgroundResource(R.drawable.order_head_green_img_);
			img_order_status.setImageResource(R.mipmap.icon_chenggong);
			order_tips.setText("订单已完成!");

		} else if (orderStatus == 2 && bizResponse == 1 && payStatus == 4) {
			// 确认用餐,退款失败,订单完成
			btn_layout.setVisibility(View.VISIBLE);
			pay_order_btn.setVisibility(View.GONE);
			cancel_order_btn.setVisibility(View.GONE);
			back_money_btn.setVisibility(View.GONE);
			sure_dinner_btn.setVisibility(View.GONE);
			discuss_btn.setVisibility(evaluate==0?View.VISIBLE:View.GONE);
			tosu_btn.setVisibility(View.GONE);
			img_order_bg.setBackgroundResource(R.drawable.order_head_green_img_);
			img_order_status.setImageResource(R.mipmap.icon_chenggong);
			order_tips.setText("订单已完成!");

		} else {
			// 订单取消
			goneBtn();
			// Fallback for every triple not listed above, including the initial -1 values.
			img_order_bg.setBackgroundResource(R.drawable.order_head_red_img_);
			img_order_status.setImageResource(R.mipmap.icon_dingdanquxiao);
			order_tips.setText("订单已取消");

		}
	}


	/**
	 * Seat bookings never show buttons. The header follows bizResponse 0, 1 or 2, and any other
	 * value leaves header and buttons as they were.
	 */
	private void bookSeatStatus(){
		if (bizResponse == 0) {
			order_tips.setText("待接单");
			img_order_bg.setBackgroundResource(R.drawable.order_head_yellow_img_line);
			img_order_status.setImageResource(R.mipmap.icon_wait);
			goneBtn();
		} else if (bizResponse == 1) {
			order_tips.setText("商家已接单");
			img_order_bg.setBackgroundResource(R.drawable.order_head_green_img_);
			img_order_status.setImageResource(R.mipmap.icon_chenggong);
			goneBtn();
		} else if (bizResponse == 2) {
			order_tips.setText("商家拒绝了您的订单");
			img_order_bg.setBackgroundResource(R.drawable.order_head_red_img_);
			img_order_status.setImageResource(R.mipmap.icon_shibai);
			goneBtn();
		}
	}

	/**
	 * Same three fields as initOrderStatus but with different cases. Its fallback shows the
	 * completed state, not the cancelled one, so an unlisted triple, including -1s, reads as
	 * completed.
	 */
	private void quickPayStatus(){
		// Unpaid quick payment: pay and cancel are shown, and the header images are not touched in
		// this branch.
		if (orderStatus == 1 && bizResponse == 0 && payStatus == 0){
			// 待支付
			order_tips.setText("订单待付款");
			btn_layout.setVisibility(View.VISIBLE);
			pay_order_btn.setVisibility(View.VISIBLE);
			cancel_order_btn.setVisibility(View.VISIBLE);
			back_money_btn.setVisibility(View.GONE);
			sure_dinner_btn.setVisibility(View.GONE);
			discuss_btn.setVisibility(View.GONE);
			tosu_btn.setVisibility(View.GONE);

		}else if(orderStatus == 2&&bizResponse==1&&payStatus==1){

			// 订单完成
			img_order_bg.setBackgroundResource(R.drawable.order_head_green_img_);
			img_order_status.setImageResource(R.mipmap.icon_chenggong);
			order_tips.setText("订单已完成");
			btn_layout.setVisibility(View.VISIBLE);
			pay_order_btn.setVisibility(View.GONE);
			cancel_order_btn.setVisibility(View.GONE);
			back_money_btn.setVisibility(View.GONE);
			sure_dinner_btn.setVisibility(View.GONE);
			discuss_btn.setVisibility(View.GONE);
			tosu_btn.setVisibility(View.GONE);

		}else if(orderStatus == 1&&bizResponse==1&&payStatus==0){
			goneBtn();
			img_order_bg.setBackgroundResource(R.drawable.order_head_green_img_);
			img_order_status.setImageResource(R.mipmap.icon_chenggong);
			order_tips.setText("订单已完成!");
		}else if (orderStatus == 3&&bizResponse==0&&payStatus==0){
			goneBtn();
			img_order_bg.setBackgroundResource(R.drawable.order_head_red_img_);
			img_order_status.setImageResource(R.mipmap.icon_dingdanquxiao);
			order_tips.setText("订单已取消");
		}else{
			img_order_bg.setBackgroundResource(R.drawable.order_head_green_img_);
			img_order_status.setImageResource(R.mipmap.icon_chenggong);
			order_tips.setText("订单已完成!");
			goneBtn();
		}
	}


	/**
	 * Hides the container and every button; each state with no action calls it.
	 */
	private void goneBtn() {
		btn_layout.setVisibility(View.GONE);
		pay_order_btn.setVisibility(View.GONE);
		cancel_order_btn.setVisibility(View.GONE);
		back_money_btn.setVisibility(View.GONE);
		sure_dinner_btn.setVisibility(View.GONE);
		discuss_btn.setVisibility(View.GONE);
		tosu_btn.setVisibility(View.GONE);
	}

	/**
	 * Fills the activity's booker section. With ifAgent 0 it shows is_help and hides the agent
	 * fields. Any other value hides is_help and fills agent name, gender and phone; agentGender 1
	 * picks the first label and any other value the second. The agent fields' visibility is left
	 * as it is in that branch.
	 */
	private void orderInfo(FoodBookingSeat seat){
		name.setText(seat.getName());
		phone_number.setText(seat.getTel());

		if (seat.getIfAgent()==0){
			is_help.setVisibility(View.VISIBLE);
			help_name.setVisibility(View.GONE);
			help_gender.setVisibility(View.GONE);
			help_phone.setVisibility(View.GONE);

		}else{
			is_help.setVisibility(View.GONE);
			help_name.setText(seat.getAgentName());
			help_gender.setText(seat.getAgentGender()==1?"男":"女");
			help_phone.setText(seat.getAgentTel());
		}
		// This is the field order_time, so the section shows the creation time, not the meal time
		// used in the blocks above.
		order_time.setText(seat.getCreateTime());
		remark.setText(seat.getRemark());

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only logs; the reload itself happens in onResume.
		Log.i(TAG,"重载数据");
	}


	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, but isRefresh is still false then, so the first
		// load is not sent twice.
		if (isRefresh) {
			loadData();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.pay_order_btn:
			// Set before leaving so that onResume reloads the status when the payment screen
			// closes.
			isRefresh=true;
			Intent payIntent = new Intent();
			payIntent.putExtra("uuId", UUID);
			payIntent.putExtra("orderId", orderId);
			payIntent.putExtra("orderPayCost", countMoney);
			payIntent.putExtra("orderingType", orderingType);
			payIntent.setClass(this, PayActivity.class);
			startActivity(payIntent);

			break;
		case R.id.cancel_order_btn:
			// 取消订单
			if (orderingType==1){
				cancelFoodOrder(2);
			}else if (orderingType==3){
				cancelFoodOrder(3);
			}else if (orderingType==2){

			}

			break;
		case R.id.back_money_btn:
			// 退款
			backMoney();
			break;
		case R.id.sure_dinner_btn:
			// 确认用餐
			sureDinner();
			break;
		case R.id.discuss_btn:
			// 讨论
			isRefresh=true;
			Intent discuss=new Intent(this,EvaluateOrderActivity.class);
			discuss.putExtra("orderId",orderId);
			discuss.putExtra("shopName",shopName);
			// The backing list is an ArrayList, which is Serializable, so the cast lets it travel
			// as an intent extra; orderType is fixed at 2 here.
			discuss.putExtra("listDish",(Serializable)listBaseDish);
			discuss.putExtra("orderType",2);
			startActivity(discuss);
			overridePendingTransition(R.anim.right_in,R.anim.left_out);
			break;
		case R.id.tosu_btn:
			// 跳转到投诉界面
			if (orderingType==1){
				Intent tousu=new Intent(this,ComplaintActivity.class);
				tousu.putExtra("orderId",orderId);
				tousu.putExtra("orderType",3);
				startActivity(tousu);
				overridePendingTransition(R.anim.right_in,R.anim.hold);
			}else if (orderingType==3){
				Intent tousu=new Intent(this,ComplaintActivity.class);
				tousu.putExtra("orderId",orderId);
				tousu.putExtra("orderType",4);
				startActivity(tousu);
				overridePendingTransition(R.anim.right_in,R.anim.hold);
			}

			break;
		}

	}

	@Override
	public void backImgClick() {
		// Finishes through AppManagerUtil and then plays the exit animation.
		AppManagerUtil.getAppManager().finishActivity(this);
		overridePendingTransition(R.anim.hold,R.anim.right_out);
	}

	/**
	 * The top bar's right text has no action on this screen.
	 */
	@Override
	public void rightTxtClick() {

	}

	/**
	 * Query parameters for the detail GET: order id, order kind and the session token from
	 * MyApplication.
	 */
	private RequestParams params() {

		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("orderId", String.valueOf(orderId));
		params.addQueryStringParameter("orderingType",String.valueOf(orderingType));
		params.addQueryStringParameter("token", MyApplication.application().token);

		return params;
	}

	/**
	 * Retry count 0 and cache expiry 0 mean each call goes to the server once and never returns a
	 * cached detail. The refresh after an action depends on that to see the new status.
	 */
	private void loadData() {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.configDefaultHttpCacheExpiry(0L);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.FOOD_ORDER_DETAIL,
				params(), new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// loading() here is paired with cancel() in both onSuccess and onFailure.
						loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						Log.i(TAG,res.result);
						cancel();
						try {
							JSONObject jsonObject=new JSONObject(res.result);
							// When ret is false, or data or orderInfo is missing, the page stays
							// unchanged and no message is shown.
							if (jsonObject.optBoolean("ret")){
								JSONObject	dataObj=jsonObject.optJSONObject("data");
								if (dataObj!=null){
									JSONObject orderObj=dataObj.optJSONObject("orderInfo");
									if (orderObj!=null){
										// The status fields are written before setView or a status
										// method runs, because both read them.
										bizResponse=orderObj.optInt("bizResponse");
										orderStatus=orderObj.optInt("orderStatus");
										payStatus=orderObj.optInt("payStatus");
										UUID=orderObj.optString("orderUuid");
										evaluate=orderObj.optInt("evaluate");

										// The first load builds the layout. Later loads only
										// redraw the status, since setView would append a second
										// block into add_view_layout.
										if (!isRefresh){
											setView(dataObj);
										}else{
											if (orderingType==1){
												initOrderStatus();
											}else if (orderingType==2){
												bookSeatStatus();
											}else if (orderingType==3){
												quickPayStatus();
											}
										}

									}
								}
							}
						} catch (JSONException e) {
							// A malformed body is only printed; the loading indicator was already
							// ended by cancel() above.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Failure is only logged, with no message to the user.
						cancel();
						Log.i(TAG, msg);
					}

				});

	}



	/**
	 * Copies bookingSeat into a FoodBookingSeat and hands it to orderInfo; a null object leaves
	 * the booker section untouched.
	 */
	private void parseBookSeat(JSONObject seatObj){
		if (seatObj!=null){
			FoodBookingSeat seat=new FoodBookingSeat();
			seat.setTel(seatObj.optString("tel"));
			seat.setBookingId(seatObj.optInt("bookingId"));
			seat.setPeopleNum(seatObj.optInt("peopleNum"));
			seat.setRepastTime(seatObj.optString("peopleNum"));
			seat.setRepastTime(seatObj.optString("repastTime"));
			seat.setRemark(seatObj.optString("remark"));
			seat.setName(seatObj.optString("name"));
			seat.setGender(seatObj.optInt("gender"));
			seat.setAgentName(seatObj.optString("agentName"));
			seat.setAgentGender(seatObj.optInt("agentGender"));
			seat.setAgentTel(seatObj.optString("agentTel"));
			seat.setSeated(seatObj.optInt("seated"));
			seat.setSeadAddFee(seatObj.optDouble("seadAddFee"));
			seat.setIfAgent(seatObj.optInt("ifAgent"));
			seat.setCreateTime(seatObj.optString("createTime"));
			orderInfo(seat);
		}

	}


	/**
	 * Same query shape as params(), but with the order type chosen in onClick instead of
	 * orderingType.
	 */
	private RequestParams paramsCancel(int type) {
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("orderId", String.valueOf(orderId));
		params.addQueryStringParameter("orderingType",String.valueOf(type));
		params.addQueryStringParameter("token",MyApplication.application().token);
		return params;
	}

	/**
	 * POSTs a cancel. On success it sets isRefresh and reloads, so only the status area is
	 * redrawn; otherwise it toasts the server's "data" text. cancel() runs after either outcome.
	 */
	public void cancelFoodOrder(int type) {

		HttpUtils httpUtils = new HttpUtils("UTF-8");
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.configDefaultHttpCacheExpiry(0L);
		httpUtils.configCookieStore(new CookieUtil(
				MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AddressURL.CANCEL_FOOD_ORDER, paramsCancel(type),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG,responseInfo.result);

						try {
							JSONObject object=new JSONObject(responseInfo.result);
							if (object.optBoolean("ret")){
								isRefresh=true;
								loadData();
							}else{
								ToastUtil.showToast(OrderFoodDetailActivity.this,object.optString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Runs after loadData has only queued its request, so the reload's own
						// onStart and onSuccess pair are separate from this one.
						cancel();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancel();
					}
				});
	}



	/**
	 * Body parameters, not query ones, shared by the refund and confirm-meal POSTs.
	 */
	private RequestParams moneyParams(){
		RequestParams params=new RequestParams("UTF-8");
		params.addBodyParameter("orderId",String.valueOf(orderId));
		params.addBodyParameter("token",MyApplication.application().token);
		return params;
	}

	/**
	 * 申请退款
	 */

	public void backMoney(){
		// Posts the refund request with moneyParams. A success triggers a status-only reload,
		// which shows whatever refund state the server now reports; a refusal toasts the server's
		// "data" text.
		HttpUtils httpUtils=new HttpUtils("UTF-8");
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.configDefaultHttpCacheExpiry(0L);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.REFUSED_FOOD_APLY, moneyParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {

				Log.i(TAG,res.result);
				try {
					JSONObject jsonObject=new JSONObject(res.result);
					if (jsonObject.optBoolean("ret")){
						isRefresh=true;
						loadData();
					}else{
						ToastUtil.showToast(OrderFoodDetailActivity.this,jsonObject.optString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cancel();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				cancel();
			}
		});

	}

	/**
	 * 确认用餐
	 */
	public void sureDinner(){
		// Posts the meal confirmation with the same parameters and handling as backMoney. After
		// reload, a food order reaching (2, 1, 1) shows the completed state and the evaluate
		// button while evaluate is 0.
		HttpUtils httpUtils=new HttpUtils("UTF-8");
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.configDefaultHttpCacheExpiry(0L);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.CONFIRM_DINNER, moneyParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				Log.i(TAG,res.result);
				try {
					JSONObject jsonObject=new JSONObject(res.result);
					if (jsonObject.optBoolean("ret")){
						isRefresh=true;
						loadData();
					}else{
						ToastUtil.showToast(OrderFoodDetailActivity.this,jsonObject.optString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cancel();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				cancel();
			}
		});

	}

}
