/*
 * Shows one takeaway order: it fetches the order by id, fills the dish list, fees, discount,
 * address, payment type and any review, and shows the bottom buttons that match the order's flow
 * status. onCreate reads the id and shop name from the arguments set by newInstance, then
 * onCreateView binds the views and starts the first load. Cancel, refund-request and confirm
 * clicks POST the order id and, on success, set isfresh and reload; once isfresh is set, a reload
 * refreshes only the evaluate flag and the buttons, and onResume reloads too. Pay, order-again and
 * review clicks open other screens with values taken from the first load.
 */
package com.valdelia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.DishListAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.BaseDish;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.orderfood.EvaluateOrderActivity;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OderDetailFragment extends BaseFragment {
	/**
	 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
	 * both sides must use the same constants.
	 */
	private static final String ARG_PARAM1 = "ORDER_ID";
	private static final String ARG_PARAM2 = "SHOP_NAME";
	/**
	 * Rows for the dish list adapter, filled once on the first load; later reloads with isfresh
	 * set never touch it.
	 */
	private List<ShoppingCart> listCartDish = new ArrayList<ShoppingCart>();

	private DishListAdapter dishListAdapter;
	private MyListView dish_list;
	/**
	 * View references bound in findView; every method below assumes findView has already run.
	 */
	private TextView disbution_fee, coupon_name, coupon_money, count_coup,
			count_money, comm_taste, comm_server, comment_txt, zan_dishs, name,
			phone_number, address, time, order_uuid, pay_type, remark, peisong;
	private RatingBar ratting_bar;
	private LinearLayout comment_layout, order_layout_1;
	private Button cancel_order, pay_btn, backmeony_quest, receive_quest,
			disscuss_btn, again_btn;
	private String shopName = null;
	/**
	 * Stays -1 when the fragment has no arguments, and that -1 is then sent as the orderId
	 * parameter of every request.
	 */
	private int orderId = -1;
	/** Read on the first load, for 去支付 and 再来一单. */
	private String orderUuid;
	/**
	 * Set with orderUuid from the same response and passed to the pay screen; before the first
	 * load succeeds it is still 0.
	 */
	private double orderPayCost;
	/**
	 * Shop id for the order-again screen; -1 until the first load reads bizId.
	 */
	private int bizId = -1;
	/**
	 * Id and name of each dish, built alongside listCartDish and handed to the review screen as a
	 * serializable extra.
	 */
	private List<BaseDish> listBaseDish = new ArrayList<BaseDish>();
	/**
	 * False until a screen is left for payment or review or a POST action succeeds. While false,
	 * loadData does a full render; once true, it only re-reads evaluate and flowId, and onResume
	 * reloads on every return.
	 */
	private boolean isfresh = false;
	/**
	 * Review flag from the server; 1 hides the review button in the 2xxx states of
	 * switchOrderPress. It must be assigned before switchOrderPress runs, which is why loadData
	 * sets it first.
	 */
	private int evaluate = 0;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment OderDetailFragment.
	 */
	public static OderDetailFragment newInstance(int param1, String param2) {
		// Arguments survive fragment re-creation, unlike constructor fields, so the id and name
		// are stored in a Bundle.
		OderDetailFragment fragment = new OderDetailFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public OderDetailFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments orderId stays -1 and shopName stays null.
		if (getArguments() != null) {
			orderId = getArguments().getInt(ARG_PARAM1);
			shopName = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_take_oder_detail,
				container, false);
		// Order matters: addListener and setData use views that findView binds, and setData starts
		// the first request.
		findView(view);
		addListener();
		setData();
		return view;
	}

	@Override
	protected void findView(View view) {
		dish_list = (MyListView) view.findViewById(R.id.dish_list);
		disbution_fee = (TextView) view.findViewById(R.id.disbution_fee);
		coupon_name = (TextView) view.findViewById(R.id.coupon_name);
		coupon_money = (TextView) view.findViewById(R.id.coupon_money);
		count_coup = (TextView) view.findViewById(R.id.count_coup);
		count_money = (TextView) view.findViewById(R.id.count_money);
		comment_layout = (LinearLayout) view.findViewById(R.id.comment_layout);
		ratting_bar = (RatingBar) view.findViewById(R.id.ratting_bar);
		comm_taste = (TextView) view.findViewById(R.id.comm_taste);
		comm_server = (TextView) view.findViewById(R.id.comm_server);
		comment_txt = (TextView) view.findViewById(R.id.comment_txt);
		zan_dishs = (TextView) view.findViewById(R.id.zan_dishs);
		name = (TextView) view.findViewById(R.id.name);
		phone_number = (TextView) view.findViewById(R.id.phone_number);
		address = (TextView) view.findViewById(R.id.address);
		time = (TextView) view.findViewById(R.id.time);
		order_uuid = (TextView) view.findViewById(R.id.order_uuid);
		pay_type = (TextView) view.findViewById(R.id.pay_type);
		remark = (TextView) view.findViewById(R.id.remark);
		peisong = (TextView) view.findViewById(R.id.peisong);
		order_layout_1 = (LinearLayout) view.findViewById(R.id.order_layout_1);
		cancel_order = (Button) view.findViewById(R.id.cancel_order);
		pay_btn = (Button) view.findViewById(R.id.pay_btn);
		backmeony_quest = (Button) view.findViewById(R.id.cancel_quest);
		receive_quest = (Button) view.findViewById(R.id.ok_quest);
		disscuss_btn = (Button) view.findViewById(R.id.disscuss_btn);
		again_btn = (Button) view.findViewById(R.id.again_btn);
	}

	@Override
	protected void addListener() {
		cancel_order.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
		backmeony_quest.setOnClickListener(this);
		receive_quest.setOnClickListener(this);
		disscuss_btn.setOnClickListener(this);
		again_btn.setOnClickListener(this);
	}

	private void setData() {
		// The adapter starts empty; loadData fills it through refrshData once the response
		// arrives.
		dishListAdapter = new DishListAdapter(getActivity());
		dish_list.setAdapter(dishListAdapter);
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume isfresh is still false, so the load already started by setData is
		// not repeated.
		if (isfresh) {
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_order:// 取消订单
			cancelOrderPost();
			break;
		case R.id.cancel_quest:// 申请退单
			backMoney();
			break;
		case R.id.ok_quest:// 确认接收
			reciveOrder();
			break;
		case R.id.pay_btn:// 去支付
			// As after the trip to the evaluate screen, the status reloads on return.
			isfresh = true;
			Intent payIntent = new Intent(getActivity(), PayActivity.class);
			// orderUuid and orderPayCost are only set by a successful first load; a tap before
			// that sends null and 0.
			payIntent.putExtra("uuId", orderUuid);
			payIntent.putExtra("orderPayCost", orderPayCost);
			payIntent.putExtra("orderId", orderId);
			startActivity(payIntent);
			break;
		case R.id.again_btn:// 再来一单
			Intent shopIntent = new Intent(getActivity(), ShopActivity.class);
			// With the default -1, the shop screen gets no real shop id.
			shopIntent.putExtra("bizId", bizId);
			startActivity(shopIntent);
			break;
		case R.id.disscuss_btn:// 立即评价
			isfresh = true;
			Intent intent = new Intent(getActivity(),
					EvaluateOrderActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("shopName", shopName);
			// The cast relies on ArrayList being Serializable; the BaseDish elements must also be
			// serializable for the extra to be written.
			intent.putExtra("listDish", (Serializable) listBaseDish);
			// Passed to the review screen alongside the order id and shop name; isfresh was set
			// just above so the buttons reload on return.
			intent.putExtra("orderType", 1);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
			break;
		default:
			break;
		}
	}

	// 根据订单流程状态切换底部按钮
	private void switchOrderPress(int flowId) {
		// Each case sets every button explicitly, because an earlier reload may have left a
		// different set visible. Any flowId not listed, including 0 when the key is missing, hides
		// the whole bar.
		switch (flowId) {
		default:
			order_layout_1.setVisibility(View.GONE);// 隐藏底部按钮栏;
			break;
		// Unpaid state: cancel and pay are offered.
		case 1000:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			cancel_order.setVisibility(View.VISIBLE);
			pay_btn.setVisibility(View.VISIBLE);
			backmeony_quest.setVisibility(View.GONE);
			receive_quest.setVisibility(View.GONE);
			disscuss_btn.setVisibility(View.GONE);
			again_btn.setVisibility(View.GONE);
			break;
		case 1010:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			cancel_order.setVisibility(View.VISIBLE);
			pay_btn.setVisibility(View.GONE);
			backmeony_quest.setVisibility(View.GONE);
			receive_quest.setVisibility(View.GONE);
			disscuss_btn.setVisibility(View.GONE);
			again_btn.setVisibility(View.GONE);
			break;
		// 1110 and 1111 show the same pair: refund request and confirm receipt.
		case 1110:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			cancel_order.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			backmeony_quest.setVisibility(View.VISIBLE);
			receive_quest.setVisibility(View.VISIBLE);
			disscuss_btn.setVisibility(View.GONE);
			again_btn.setVisibility(View.GONE);
			break;
		case 1111:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			backmeony_quest.setVisibility(View.VISIBLE);
			receive_quest.setVisibility(View.VISIBLE);
			cancel_order.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			disscuss_btn.setVisibility(View.GONE);
			again_btn.setVisibility(View.GONE);
			break;
		case 1140:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			receive_quest.setVisibility(View.VISIBLE);
			backmeony_quest.setVisibility(View.VISIBLE);
			// Keeps the refund button on screen but not clickable; no other case calls
			// setClickable, so it stays unclickable for the rest of this view's life.
			backmeony_quest.setClickable(false);
			cancel_order.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			disscuss_btn.setVisibility(View.GONE);
			again_btn.setVisibility(View.GONE);
			break;
		case 1141:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			receive_quest.setVisibility(View.VISIBLE);
			backmeony_quest.setVisibility(View.GONE);
			cancel_order.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			disscuss_btn.setVisibility(View.GONE);
			again_btn.setVisibility(View.GONE);
			break;
		// The only state that offers order-again; the review button appears only while evaluate is
		// not 1.
		case 2111:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			receive_quest.setVisibility(View.GONE);
			backmeony_quest.setVisibility(View.GONE);
			cancel_order.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			disscuss_btn.setVisibility(evaluate == 1 ? View.GONE : View.VISIBLE);
			again_btn.setVisibility(View.VISIBLE);
			break;
		// 2130, 2131, 2140 and 2141 match 2111 except that order-again stays hidden.
		case 2130:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			receive_quest.setVisibility(View.GONE);
			backmeony_quest.setVisibility(View.GONE);
			cancel_order.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			disscuss_btn.setVisibility(evaluate == 1 ? View.GONE : View.VISIBLE);
			again_btn.setVisibility(View.GONE);
			break;
		case 2131:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			receive_quest.setVisibility(View.GONE);
			backmeony_quest.setVisibility(View.GONE);
			cancel_order.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			disscuss_btn.setVisibility(evaluate == 1 ? View.GONE : View.VISIBLE);
			again_btn.setVisibility(View.GONE);
			break;
		case 2140:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			receive_quest.setVisibility(View.GONE);
			backmeony_quest.setVisibility(View.GONE);
			cancel_order.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			disscuss_btn.setVisibility(evaluate == 1 ? View.GONE : View.VISIBLE);
			again_btn.setVisibility(View.GONE);
			break;
		case 2141:
			order_layout_1.setVisibility(View.VISIBLE);// 显示底部按钮栏;
			receive_quest.setVisibility(View.GONE);
			backmeony_quest.setVisibility(View.GONE);
			cancel_order.setVisibility(View.GONE);
			pay_btn.setVisibility(View.GONE);
			disscuss_btn.setVisibility(evaluate == 1 ? View.GONE : View.VISIBLE);
			again_btn.setVisibility(View.GONE);
			break;
		}
	}

	private RequestParams params() {
		// Every request sends only the order id, as a query string parameter, even for the POST
		// calls.
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("orderId", String.valueOf(orderId));
		return params;
	}

	private void loadData() {
		// A new client per call; cache expiry 0 makes each reload reach the server, and the cookie
		// store sends the stored session cookies.
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application()
				.getApplicationContext()));
		httpUtils.send(HttpMethod.GET, AddressURL.TAKEAAY_ORDER_DETAIL,
				params(), new RequestCallBack<String>() {

					public void onStart() {
						super.onStart();
						loading();
					};

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// The loading indicator is closed before parsing, so a parse error cannot
						// leave it open; when ret is false nothing is shown.
						cancel();
						try {
							JSONObject jsonObject = new JSONObject(res.result);
							if (jsonObject.optBoolean("ret")) {
								JSONObject dataObj = jsonObject
										.optJSONObject("data");
								// First load: full render. Reloads after an action take the else
								// branch and update only evaluate and the buttons.
								if (!isfresh) {
									JSONArray dishArray = dataObj
											.optJSONArray("orderTakeawayDetails");
									JSONObject dishObj;
									// Each detail entry becomes one ShoppingCart row for the list
									// and one BaseDish for the review screen; optInt and optDouble
									// give 0 or NaN for missing keys instead of throwing.
									for (int i = 0; i < dishArray.length(); i++) {
										dishObj = dishArray.optJSONObject(i);
										ShoppingCart shoppingCart = new ShoppingCart();
										shoppingCart.setCountDish(dishObj
												.optInt("dishNum"));
										shoppingCart.setDishPrice(dishObj
												.optDouble("goingPrice"));
										shoppingCart.setDishName(dishObj
												.optString("dishName"));
										shoppingCart.setDishId(dishObj
												.optInt("dishId"));
										listCartDish.add(shoppingCart);
										BaseDish baseDish = new BaseDish();
										baseDish.setDishId(dishObj
												.optInt("dishId"));
										baseDish.setDishName(dishObj
												.optString("dishName"));
										listBaseDish.add(baseDish);

									}
									dishListAdapter.refrshData(listCartDish);
									
									// optInt defaults to 0 here, so a missing evaluate key hides
									// the review block.
									if(dataObj.optInt("evaluate")==1){
										// 是否评价
										JSONObject commentObj = dataObj.optJSONObject("takeawayComment");
										ratting_bar.setRating((float) commentObj
												.optInt("synthesizeScore"));
										comm_taste
												.setText(StringUtil
														.getResString(
																R.string.dish_taste_score,
																commentObj.optDouble("dishTaste")));
										comm_server
												.setText(StringUtil
														.getResString(
																R.string.peisong_score,
																commentObj.optDouble("deliverMeals")));
										comment_txt.setText(commentObj
												.optString("commentContent"));
									}else{
										comment_layout.setVisibility(View.GONE);
									}
									
									evaluate = dataObj.optInt("evaluate", 1);
									switchOrderPress(dataObj.optInt("flowId"));
									disbution_fee.setText(StringUtil
											.getResString(
													R.string.money_,
													dataObj.optDouble("distributionFee")));
									count_coup.setText(StringUtil
											.getResString(
													R.string.money_,
													dataObj.optDouble("redEnvelope")));
									count_money.setText(StringUtil
											.getResString(
													R.string.money_,
													dataObj.optDouble("orderPayCost")));
									orderUuid = dataObj.optString("orderUuid");
									orderPayCost = dataObj.optDouble("orderPayCost");
									bizId = dataObj.optInt("bizId");
									// 优惠
									if (dataObj.optDouble("firstSubtractAmount") > 0) {
										coupon_name.setText("首单立减");
										coupon_money
												.setText(StringUtil
														.getResString(
																R.string.money_,
																dataObj.optDouble("firstSubtractAmount")));
									} else {
										coupon_money
												.setText(StringUtil
														.getResString(
																R.string.full_amount,
																dataObj.optDouble("fullSubtractAmount"),
																dataObj.optDouble("discountAmount")));
									}
									// The displayed number is orderUuid read as a long plus
									// orderId: orderUuid 5000 with orderId 7 shows 5007. If
									// orderUuid cannot be read as a number, optLong gives 0 and
									// only the order id is shown.
									long uid = dataObj.optLong("orderUuid")
											+ orderId;
									order_uuid.setText(String.valueOf(uid));
									time.setText(dataObj.optString("orderingTime"));
									JSONObject addressObj = dataObj
											.optJSONObject("orderAddress");
									String gender = "";
									// A gender of 1 appends 先生; any other value, including a
									// missing key, appends 小姐.
									if (addressObj.optInt("gender") == 1) {
										gender = "先生";
									} else {
										gender = "小姐";
									}
									name.setText(addressObj
											.optString("consignee")
											+ gender);
									phone_number.setText(addressObj
											.optString("phone"));
									address.setText(addressObj
											.optString("locationAddr")
											+ addressObj
													.optString("homeNumber"));// 地址
									// A paymentType of 1 shows 在线支付; every other value shows 货到付款.
									pay_type.setText(dataObj
											.optInt("paymentType") == 1 ? "在线支付"
											: "货到付款");
									// isNull is true for both a missing key and a JSON null, and
									// either case shows 无备注.
									remark.setText((dataObj
											.isNull("orderRemark")) ? "无备注"
											: dataObj
													.optString("orderRemark"));
								}else{
									evaluate = dataObj.optInt("evaluate", 1);
									switchOrderPress(dataObj.optInt("flowId"));
								}

							}
						} catch (JSONException e) {
							// A malformed body only logs; the indicator was already closed at the
							// start of onSuccess.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						cancel();
					}
				});
	}

	// 确认接收;
	private void reciveOrder() {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		// Retries are turned off for this and the other POSTs, so a state-changing request is
		// never sent twice automatically.
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application()
				.getApplicationContext())); // 设置cookieStore用于自动管理cookie
		httpUtils.send(HttpMethod.POST, AddressURL.CONFIRM_ORDER, params(),
				new RequestCallBack<String>() {
					public void onStart() {
						super.onStart();
						loading();
					};

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						try {
							JSONObject jsonObject = new JSONObject(res.result);
							// On success the status is re-read through the isfresh path. When ret
							// is false, no message is shown, unlike the cancel and refund calls.
							if (jsonObject.optBoolean("ret")) {
								isfresh = true;
								loadData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Here the indicator is closed after parsing, so it also closes when the
						// JSON is malformed.
						cancel();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						cancel();
					}

				});

	}

	private void cancelOrderPost() {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application()
				.getApplicationContext()));
		httpUtils.send(HttpMethod.POST, AddressURL.CANCLE_ORDER, params(),
				new RequestCallBack<String>() {

					public void onStart() {
						super.onStart();
						loading();
					};

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						cancel();
						try {
							JSONObject jsonObject = new JSONObject(res.result);
							// On rejection the server's data text is passed to failed; the new
							// status is loaded only when ret is true.
							if (jsonObject.optBoolean("ret")) {
								isfresh = true;
								loadData();
							} else {
								failed(jsonObject.optString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						cancel();
					}

				});
	}

	/**
	 * 申请退单
	 */
	public void backMoney() {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application()
				.getApplicationContext())); // 设置cookieStore用于自动管理cookie
		httpUtils.send(HttpMethod.POST, AddressURL.REFUSED_APLY, params(),
				new RequestCallBack<String>() {
					public void onStart() {
						super.onStart();
						loading();
					};

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						try {
							JSONObject jsonObject = new JSONObject(res.result);
							// Same handling as cancelOrderPost, but cancel() runs after parsing
							// instead of before it.
							if (jsonObject.optBoolean("ret")) {
								isfresh = true;
								loadData();
							} else {
								failed(jsonObject.optString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						cancel();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						cancel();
					}

				});

	}

}
