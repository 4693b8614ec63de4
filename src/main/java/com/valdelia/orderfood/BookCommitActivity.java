/*
 * Collects the details of a restaurant booking and posts it either as a seat-only reservation or
 * as an order that carries the cart's dishes, chosen by the PARAMS intent extra. setData reads the
 * intent and, in order mode, loads the shop's cart from ShopCartDb, builds comma-joined dish
 * strings and sets up the payable total: cart money, minus the best matching discount activity,
 * minus any red packet picked later. Time, seat and red packet come back from child screens
 * through onActivityResult, and the party size comes from a dialog. On submit, chekParams
 * validates the form, params() builds one request body used by both requests, and loadData or
 * bookSeat posts it. An order success clears the cart and opens PayActivity, while a booking
 * success closes this screen and the two shop screens before it.
 */
package com.valdelia.orderfood;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.DishListAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.RedPackage;
import com.valdelia.bean.Restaurant;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.db.ShopCartDb;
import com.valdelia.iview.IViewUI;
import com.valdelia.main.PayActivity;
import com.valdelia.my.redpackets.RedPacketsActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheCartUtil;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.MyListView;
import com.valdelia.view.SelectItemDialog;
import com.valdelia.view.SlideToggle;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the top-bar listener and the IViewUI target, so failed() is the toast used by
 * validation and by both network callbacks.
 */
public class BookCommitActivity extends BaseActivity implements TopLayout.TopClickListener, IViewUI {
	private static final String TAG = "BookCommitActivity";
	private TopLayout topLayout;

	private RelativeLayout delivery_customer_layout, choice_seat_time;
	private TextView book_customer_counts, book_time_counts, book_counts;
	private RelativeLayout choose_seat;
	private EditText order_mark, input_name;
	private RadioGroup gender;
	private EditText input_phone, input_name1, input_phone1;
	private RadioGroup gender_group;

	private SlideToggle toggle;
	private LinearLayout agent_layout, input_phone_layout;

	private LinearLayout order_dish_layout;
	private TextView count_dish, count_dish_money;
	private MyListView dish_list;
	private DishListAdapter dishListAdapter;

	private RelativeLayout coupon_layout;
	private TextView coupon_name, coupon_money;
	private RelativeLayout read_package_layout;
	private TextView count_coup, count_money;

	private Button btn_ok;

	/**
	 * True means an order with dishes posted to FOOD_DISH_SEAT; false means a seat-only booking
	 * posted to BOOKING_SEAT with the dish section hidden. Stays true when the intent has no such
	 * extra.
	 */
	private boolean PARAMS = true;
	private int bizId = -1;
	/**
	 * Party sizes offered by the dialog, filled with "2" through "14" in setData; peopleNum stays
	 * "1" until the user picks one.
	 */
	private List<String> numberList = new ArrayList<>();
	private String peopleNum = "1";
	private String shopTime = "";
	/**
	 * Running payable total, changed only by adding deltas: the cart sum is added, then the
	 * activity discount and the red packet are subtracted.
	 */
	private double countMoney = 0;// 总计金额
	/**
	 * Value of the red packet now applied, kept so it can be added back before a different packet
	 * replaces it.
	 */
	private double couponMoney = 0;// 优惠金额
	/**
	 * These ids use -1 for "none"; params() sends each one only when it holds a real id.
	 */
	private int activityFirstId = -1;// 首单立减
	private int activityId = -1;
	private int redPackgeId = -1;
	private int seatId = -1;
	/**
	 * Comma-joined dish ids, counts and names built by dishIdString, in the same order so the
	 * entries line up position by position.
	 */
	private String ids = "", nums = "", dishNames = "";

	/**
	 * Request codes that keep the three child screens' results apart in onActivityResult.
	 */
	private static final int REQUEST_TIME_ACT = 8;
	private static final int REQUEST_RED_ACT = 6;
	private static final int REQUEST_SEAT_ACT = 9;

	private List<ShoppingCart> listCart;
	private SelectItemDialog selectItemDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book);
		init();
		// setData writes into the view fields, so it must run after they have been assigned.
		setData();
	}

	@Override
	protected void findView() {
		topLayout = (TopLayout) findViewById(R.id.top_layout);

		delivery_customer_layout = (RelativeLayout) findViewById(R.id.delivery_customer_layout);
		book_customer_counts = (TextView) findViewById(R.id.book_customer_counts);

		choice_seat_time = (RelativeLayout) findViewById(R.id.choice_seat_time);
		book_time_counts = (TextView) findViewById(R.id.book_time_counts);

		book_counts = (TextView) findViewById(R.id.book_counts);

		choose_seat = (RelativeLayout) findViewById(R.id.choose_seat);

		order_mark = (EditText) findViewById(R.id.order_mark);
		input_name = (EditText) findViewById(R.id.input_name);
		gender = (RadioGroup) findViewById(R.id.gender);

		input_phone = (EditText) findViewById(R.id.input_phone);

		input_name1 = (EditText) findViewById(R.id.input_name1);
		gender_group = (RadioGroup) findViewById(R.id.gender_group);

		input_phone1 = (EditText) findViewById(R.id.input_phone1);

		toggle = (SlideToggle) findViewById(R.id.toggle);
		toggle.setImageResIDs(R.mipmap.switch_background_checked, R.mipmap.switch_background_not_checked, R.mipmap.handle);
		agent_layout = (LinearLayout) findViewById(R.id.agent_layout);
		input_phone_layout = (LinearLayout) findViewById(R.id.input_phone_layout);

		order_dish_layout = (LinearLayout) findViewById(R.id.order_dish_layout);
		count_dish = (TextView) findViewById(R.id.count_dish);
		count_dish_money = (TextView) findViewById(R.id.count_dish_money);
		dish_list = (MyListView) findViewById(R.id.dish_list);

		coupon_layout = (RelativeLayout) findViewById(R.id.coupon_layout);
		coupon_name = (TextView) findViewById(R.id.coupon_name);
		coupon_money = (TextView) findViewById(R.id.coupon_money);

		read_package_layout = (RelativeLayout) findViewById(R.id.read_package_layout);
		count_coup = (TextView) findViewById(R.id.count_coup);
		count_money = (TextView) findViewById(R.id.count_money);

		btn_ok = (Button) findViewById(R.id.btn_ok);
	}

	@Override
	protected void addListener() {
		topLayout.setTopClickListener(this);
		delivery_customer_layout.setOnClickListener(this);
		choice_seat_time.setOnClickListener(this);
		// Agent rows are shown only while the switch is on; chekParams and params() read the same
		// switch state.
		toggle.setOnSwitchStateListener(new SlideToggle.OnSwitchStateListener() {
			@Override
			public void onSwitch(boolean state) {
				if (state) {
					agent_layout.setVisibility(View.VISIBLE);
					input_phone_layout.setVisibility(View.VISIBLE);
				} else {
					agent_layout.setVisibility(View.GONE);
					input_phone_layout.setVisibility(View.GONE);
				}
			}
		});
		read_package_layout.setOnClickListener(this);
		choose_seat.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	private void setData() {
		for (int i = 2; i <= 14; i++) {
			numberList.add(String.valueOf(i));
		}
		readParams();
		topLayout.setMiddleText(PARAMS ? "提交订单" : "订座");
		if (!PARAMS) {
			order_dish_layout.setVisibility(View.GONE);
		} else {
			// This local countMoney shadows the field; these two values only feed the dish summary
			// labels and leave the running total untouched.
			int countDish = ShopCartDb.getDishCount(bizId);
			double countMoney = ShopCartDb.getMoney(bizId);

			count_dish.setText(String.valueOf(countDish));
			count_dish_money.setText(StringUtil.getResString(R.string.money_, countMoney));

			listCart = ShopCartDb.getListCart(bizId);
			dishListAdapter = new DishListAdapter(this);
			dish_list.setAdapter(dishListAdapter);
			dishListAdapter.refrshData(listCart);
			// Must come after listCart is loaded, since dishIdString walks it.
			dishIdString();
			count_coup.setText(StringUtil.getResString(R.string.redpackage_count, CacheUtils.getKeyRedPackage()));
			// parseInt throws on a non-numeric cached value. With zero packets the row is made
			// unclickable; View.setOnClickListener makes a view clickable, so this only holds when
			// it runs after the listener is attached.
			if (Integer.parseInt(CacheUtils.getKeyRedPackage()) == 0) {
				read_package_layout.setClickable(false);
			} else {
				read_package_layout.setClickable(true);
			}
			// The total is priced from the cached restaurant's own bizId rather than the intent's.
			// When no restaurant is cached, countMoney stays 0 and no discount row is set up.
			Restaurant restaurant = CacheCartUtil.getRestaurant();
			if (restaurant != null) {
				double dishMoney = ShopCartDb.getMoney(restaurant.getBizId());
				// Adds the cart sum first so setCoupon can subtract the discount from it, e.g. 100
				// and then minus 20 leaves 80.
				setCountMoney(dishMoney);
				setCoupon(restaurant, dishMoney);
			}
		}
	}

	/**
	 * Missing extras keep the field defaults, except shopTime, which becomes null when its extra
	 * is absent.
	 */
	private void readParams() {
		PARAMS = getIntent().getBooleanExtra("PARAMS", PARAMS);
		bizId = getIntent().getIntExtra("bizId", bizId);
		shopTime = getIntent().getStringExtra("shopTime");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The time screen's pick is taken only when its result code equals 6, the same value as
		// REQUEST_RED_ACT, not RESULT_OK.
		if (requestCode == REQUEST_TIME_ACT) {
			switch (resultCode) {
			case REQUEST_RED_ACT:
				book_time_counts.setText(data.getStringExtra("chooseTime"));
				break;
			default:
				break;
			}
		} else if (requestCode == REQUEST_RED_ACT) {
			switch (resultCode) {
			case RESULT_OK:
				RedPackage redPackage = (RedPackage) data.getSerializableExtra("redPacket");
				if (redPackage == null) {
					break;
				}
				// Undoes the previous packet before the new one is applied: with a total of 45
				// after a 5 packet, picking an 8 packet restores 50 and then leaves 42. This
				// add-back uses plain double arithmetic, unlike setCountMoney.
				if (couponMoney != 0) {
					countMoney = countMoney + couponMoney;
				}
				redPackgeId = redPackage.getId();
				couponMoney = redPackage.getMoeny();
				count_coup.setText(StringUtil.getResString(R.string.coupon_money_count, couponMoney));
				setCountMoney((-1) * couponMoney);
				break;
			default:
				break;
			}
		} else if (requestCode == REQUEST_SEAT_ACT && resultCode == RESULT_OK) {
			// Falls back to -1 when the extra is missing, which params() treats as no seat.
			seatId = data.getIntExtra("seatId", -1);
			book_counts.setText(data.getStringExtra("seatName"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The else pairs with the inner if, so a valid form posts an order when PARAMS is true
			// and a seat booking otherwise; an invalid form goes no further.
			if (chekParams())
				if (PARAMS)
					loadData();
				else
					bookSeat();
			break;
		case R.id.delivery_customer_layout:
			selectCustomer();
			break;
		case R.id.choice_seat_time:
			Intent timeAct = new Intent();
			timeAct.setClass(BookCommitActivity.this, ChooseTimeActivity.class);
			// Passes the shop's hours on; this is null if the launching intent did not supply
			// them.
			timeAct.putExtra("shopTime", shopTime);
			startActivityForResult(timeAct, REQUEST_TIME_ACT);
			overridePendingTransition(R.anim.right_in, R.anim.hold);
			break;
		case R.id.choose_seat:
			Intent intent = new Intent();
			intent.setClass(BookCommitActivity.this, ChoseSeatActivity.class);
			intent.putExtra("bizId", bizId);
			startActivityForResult(intent, REQUEST_SEAT_ACT);
			overridePendingTransition(R.anim.right_in, R.anim.hold);
			break;
		case R.id.read_package_layout:
			Intent selectIntent = new Intent();
			selectIntent.putExtra("select", true);
			// The packet's rule is checked against the total before a packet comes off it.
			selectIntent.putExtra("amoutMoney", countMoney + couponMoney);
			selectIntent.setClass(BookCommitActivity.this, RedPacketsActivity.class);
			startActivityForResult(selectIntent, REQUEST_RED_ACT);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks at most one discount activity and subtracts its amount from countMoney. A type-2 entry
	 * wins when the cached first-order flag reads "0", and the loop keeps the last such entry.
	 * Otherwise, among type-1 entries whose threshold the dish total reaches, the one leaving the
	 * smallest remainder is taken, which is the highest threshold reached. For example, a total of
	 * 100 with thresholds 30, 60 and 120 gives remainders 70 and 40, so the 60 tier applies. With
	 * no match the coupon row is hidden.
	 */
	private void setCoupon(Restaurant restaurant, double dishPriceCount) {
		List<TakeawayFullSubtracts> listSub = restaurant.getListFullSub();
		TakeawayFullSubtracts subtracts = null;
		if ((CacheUtils.getKeyFirstOrder()).equals("0")) {
			for (int i = 0; i < listSub.size(); i++) {
				if (listSub.get(i).getActivityType() == 2) {
					subtracts = listSub.get(i);
					activityFirstId = subtracts.getId();
				}
			}
		}
		if (subtracts == null) {
			// Maps each qualifying entry's list index to the dish total minus its threshold; a
			// negative remainder means the threshold was not reached, so that entry is left out.
			Map<Integer, Double> map = new HashMap<Integer, Double>();
			for (int i = 0; i < listSub.size(); i++) {
				if (listSub.get(i).getActivityType() == 1) {// 满减活动
					double count = dishPriceCount - listSub.get(i).getFullSubtractAmount();
					if (count >= 0) {
						map.put(i, count);
					}
				}
			}
			if (!map.isEmpty()) {
				Collection<Double> c = map.values();
				Object[] obj = c.toArray();
				// Sorting the boxed Doubles puts the smallest remainder at obj[0].
				Arrays.sort(obj);
				int index = getKey(map, obj);
				if (index != -1) {
					subtracts = listSub.get(index);
					activityId = subtracts.getId();
				}
			}
		}
		if (subtracts != null) {
			coupon_name.setText(subtracts.getActivityType() == 2 ? "首单立减" : StringUtil.getResString(R.string.full_amount, subtracts.getFullSubtractAmount(), subtracts.getAmount()));
			coupon_money.setText(StringUtil.getResString(R.string.money_, subtracts.getAmount()));
			setCountMoney((-1) * subtracts.getAmount());
		} else {
			coupon_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the first key, in HashMap iteration order, whose value equals obj[0], so tiers with
	 * equal thresholds tie and either may be chosen. Because obj[0] is one of the map's own
	 * values, -1 comes back only for an empty map.
	 */
	private int getKey(Map<Integer, Double> map, Object[] obj) {
		for (Iterator<Integer> it = map.keySet().iterator(); it.hasNext();) {
			Integer key = it.next();
			if (map.get(key).equals(obj[0])) {
				return key;
			}
		}
		return -1;
	}

	/**
	 * Adds a signed delta to countMoney through BigDecimal values built from Double.toString, so
	 * 0.1 plus 0.2 yields 0.3 rather than 0.30000000000000004. It then refreshes the total label.
	 */
	private void setCountMoney(double addMoney) {
		BigDecimal bigDecimal = new BigDecimal(Double.toString(addMoney));
		BigDecimal countDecimal = new BigDecimal(Double.toString(countMoney));
		countMoney = countDecimal.add(bigDecimal).doubleValue();
		count_money.setText(StringUtil.getResString(R.string.money_, countMoney));
	}

	@Override
	public void backImgClick() {
		AppManagerUtil.getAppManager().finishActivity(this);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void rightTxtClick() {

	}

	/**
	 * Builds a new dialog on each tap; the chosen string becomes peopleNum unchanged and is sent
	 * exactly as picked.
	 */
	private void selectCustomer() {
		selectItemDialog = new SelectItemDialog(this, numberList);
		selectItemDialog.builder().setCancelable(false).setCanceledOnTouchOutside(true).setItemClick().bindData();
		selectItemDialog.setSelectListener(new SelectItemDialog.SelectListener() {
			@Override
			public void onItemClick(String string) {
				peopleNum = string;
				book_customer_counts.setText(StringUtil.getResString(R.string.count_people_str, string));
				Log.i(TAG, string);
			}
		});
		selectItemDialog.show();
	}

	/**
	 * Adds a separator after every entry but the last, e.g. dish 3 with count 2 and dish 7 with
	 * count 1 give ids "3,7" and nums "2,1". It appends to the fields instead of resetting them,
	 * so it relies on running once, and an empty cart leaves all three empty.
	 */
	private void dishIdString() {
		for (int i = 0; i < listCart.size(); i++) {
			if (i != listCart.size() - 1) {
				ids += listCart.get(i).getDishId() + ",";
				nums += listCart.get(i).getCountDish() + ",";
				dishNames += listCart.get(i).getDishName() + ",";
			} else {
				ids += listCart.get(i).getDishId();
				nums += listCart.get(i).getCountDish();
				dishNames += listCart.get(i).getDishName();
			}
		}
	}

	/**
	 * Stops at the first failing check, toasts its message and returns false. The checks run in
	 * this order: remark longer than 40, empty time, empty name, empty phone, then the agent's
	 * name and phone only when the toggle is on. Only the phone and the agent name are trimmed, so
	 * a name made of spaces passes.
	 */
	private boolean chekParams() {
		boolean flag = false;
		String remark = order_mark.getText().toString();
		String time = book_time_counts.getText().toString();
		String name = input_name.getText().toString();
		String inputPhone = input_phone.getText().toString().trim();
		if (remark.length() > 40) {
			failed("备注信息过长!");
		} else if (TextUtils.isEmpty(time)) {
			failed("请选择就餐时间");
		} else if (TextUtils.isEmpty(name)) {
			failed("请输入您的姓名");
		} else if (TextUtils.isEmpty(inputPhone)) {
			failed("请输入您的电话");
		} else {
			flag = true;
			boolean agentHelp = toggle.getSwitchState();
			if (agentHelp) {
				String name1 = input_name1.getText().toString().trim();
				if (TextUtils.isEmpty(name1)) {
					failed("请输入帮订人的姓名");
					return false;
				}
				String agentTel = input_phone1.getText().toString();
				if (TextUtils.isEmpty(agentTel)) {
					failed("请输入帮订人的电话");
					return false;
				}
			}
		}
		return flag;
	}

	/**
	 * Builds the body for both requests. Dish fields and orderPayCost are added only in order
	 * mode, and orderPayCost is the client-side countMoney at send time.
	 */
	private RequestParams params() {
		RequestParams params = new RequestParams("UTF-8");
		if (PARAMS) {
			params.addBodyParameter("dishIds", ids);
			params.addBodyParameter("dishNums", nums);
			params.addBodyParameter("dishNames", dishNames);
			params.addBodyParameter("orderPayCost", String.valueOf(countMoney));
		}
		params.addBodyParameter("bizId", String.valueOf(bizId));
		params.addBodyParameter("peopleNum", peopleNum);
		params.addBodyParameter("remark", order_mark.getText().toString());
		params.addBodyParameter("repastTime", book_time_counts.getText().toString());
		params.addBodyParameter("name", input_name.getText().toString());
		// Any state other than the man button being checked, including no selection, sends "2".
		params.addBodyParameter("gender", gender.getCheckedRadioButtonId() == R.id.man ? "1" : "2");
		params.addBodyParameter("tel", input_phone.getText().toString().trim());
		if (seatId != -1) {
			params.addBodyParameter("seated", String.valueOf(seatId));
		}
		if (redPackgeId != -1) {
			params.addBodyParameter("prId", String.valueOf(redPackgeId));
		}
		if (activityFirstId != -1) {
			params.addBodyParameter("activityFirstId", String.valueOf(activityFirstId));
		}
		if (activityId != -1) {
			params.addBodyParameter("activityId", String.valueOf(activityId));
		}
		// Reads the toggle again instead of relying on chekParams, so agent fields are sent
		// exactly when the switch is on at send time.
		boolean agentHelp = toggle.getSwitchState();
		params.addBodyParameter("ifAgent", agentHelp ? "1" : "0");
		if (agentHelp) {
			params.addBodyParameter("agentName", input_name1.getText().toString());
			params.addBodyParameter("agentGender", gender_group.getCheckedRadioButtonId() == R.id.man_gender ? "1" : "2");
			params.addBodyParameter("agentTel", input_phone1.getText().toString());
		}
		return params;
	}

	private void loadData() {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		httpUtils.configResponseTextCharset("UTF-8");
		// A zero cache expiry keeps a repeated POST from being answered from the xUtils cache; the
		// cookie store carries the session cookies.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.FOOD_DISH_SEAT, params(), new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				Log.i(TAG, res.result);
				cancel();
				try {
					JSONObject jsonObject = new JSONObject(res.result);
					if (jsonObject.optBoolean("ret")) {
						JSONObject jsonObject1 = jsonObject.optJSONObject("data");
						String UUID = jsonObject1.optString("orderUuid");
						JSONObject dataObj = jsonObject1.optJSONObject("order");
						// PayActivity receives the server's orderPayCost, not the local
						// countMoney, together with orderingType fixed at 2.
						double orderPayCost = dataObj.optDouble("orderPayCost");
						int orderId = dataObj.optInt("orderId");
						// The order holds the dishes now, so the shop's cart starts empty again.
						ShopCartDb.deleteDishByBizId(bizId);
						Intent intent = new Intent(BookCommitActivity.this, PayActivity.class);
						intent.putExtra("uuId", UUID);
						intent.putExtra("orderPayCost", orderPayCost);
						intent.putExtra("orderId", orderId);
						intent.putExtra("orderingType", 2);
						startActivity(intent);
					} else {
						// When ret is false, the data field is shown as the error text.
						failed(jsonObject.optString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					failed("服务器返回数据异常,请稍后在订单中查看");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i(TAG, s);
				cancel();
			}
		});
	}

	@Override
	public void success() {

	}

	@Override
	public void failed(String string) {
		ToastUtil.showToast(this, string);
	}

	/**
	 * Uses the same request setup as loadData but posts to BOOKING_SEAT and has no payment step.
	 */
	private void bookSeat() {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.BOOKING_SEAT, params(), new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				Log.i(TAG, res.result);
				cancel();
				try {
					JSONObject jsonObject = new JSONObject(res.result);
					if (jsonObject.optBoolean("ret")) {
						// failed() is only a toast and here shows the confirmation message. After
						// it, this screen and any OrderFoodShopDetailActivity and
						// OrderFoodActivity screens are closed through the app manager.
						failed("订单已经提交");
						AppManagerUtil.getAppManager().finishActivity(BookCommitActivity.this);
						AppManagerUtil.getAppManager().finishActivity(OrderFoodShopDetailActivity.class);
						AppManagerUtil.getAppManager().finishActivity(OrderFoodActivity.class);
					} else {
						failed(jsonObject.optString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					failed("服务器返回数据异常,请稍后在订单中查看");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i(TAG, s);
				cancel();
			}
		});
	}
}
