/*
 * Builds and submits a takeaway order for the shop whose cart is cached. Once the address
 * presenter reports the user's addresses, the cart, delivery slots, activity discount and first
 * address are loaded and the payable total is assembled. The total lives in countMoney and is
 * mostly changed through setCountMoney by signed deltas, so a discount must be added back before
 * another replaces it. The red packet, remark and address screens report back through
 * onActivityResult, and the pay-type radio group strips or reapplies discounts. commitOrder posts
 * the collected fields and, on success, clears the shop's cart and opens the payment screen.
 */
package com.valdelia.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.DishListAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.Address;
import com.valdelia.bean.RedPackage;
import com.valdelia.bean.Shop;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.bean.TakeawayOpeningTimes;
import com.valdelia.db.ShopCartDb;
import com.valdelia.iview.IAddressListUI;
import com.valdelia.my.address.MyAddressActivity;
import com.valdelia.my.address.SelectAddressActivity;
import com.valdelia.my.redpackets.RedPacketsActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.presenter.AddressPresenter;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheCartUtil;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.MathUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.MyListView;
import com.valdelia.view.SelectItemDialog;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
public class CommitOrderActivity extends BaseActivity implements IAddressListUI, TopLayout.TopClickListener {

    private static final String TAG="CommitOrderActivity";

    /**
     * 选择领取红包的请求码
     */
    private static final int REQUEST_RED_ACT = 6;

    /**
     * 添加订单备注的请求码
     */
    private static final int REQUEST_MARK_ACT = 5;

    /**
     * 新建地址请求码
     */
    private static final int REQUEST_ADDRESS = 7;

    /**
     * 选择地址请求码
     */
    private static final int SELECT_ADDRESS = 8;
    private TopLayout top_layout;
    private TextView name, gender, phone, addrss, delivery_time, add_mark, disbution_fee, coupon_name, coupon_title, count_coup, count_money;
    private TextView coupon_money;
    private RelativeLayout empty_address_layout, add_mark_layout, read_package_layout, coupon_layout, delivery_time_layout;
    private LinearLayout layout_address;
    private RadioGroup pay_type;
    private RadioButton pay_online, pay_money;
    private MyListView dish_list;
    private Button commit_btn;
    /**
     * 1 means online payment and 2 cash, as set by the pay-type radio handler; activity discounts
     * are applied only while it is 1.
     */
    private int payType = 1;
    /**
     * Delivery time choices in HH:mm, filled by setTime and shown by selectTime; the time row does
     * nothing while this list is empty.
     */
    private ArrayList<String> listStr = new ArrayList<>();
    private SelectItemDialog timeDialog;
    private AddressPresenter presenter;
    private DishListAdapter dishListAdapter;

    /**
     * countMoney is the running payable total shown on screen and sent as orderPayCost; disbution
     * is the delivery fee added when the first address loads; couponMoney is the red packet amount
     * currently subtracted, 0.0 when none.
     */
    private double disbution = 0.0, countMoney = 0.0, couponMoney = 0.0;

    /**
     * The activity discount amount currently taken off the total.
     */
    private double activityMoney = 0.0;

    /**
     * 首单立减活动ID
     */
    private int activityFirstId = -1;

    /**
     * 满减活动id
     */
    private int activityId = -1;

    /**
     * 红包id
     */
    private int redPackgeId = -1;

    private Shop shop = null;
    private Address address = null;
    private List<ShoppingCart> listCart;
    private double lat = 0.0, lon = 0.0;
    /**
     * Comma-joined cart fields built by dishIdString and sent with the order.
     */
    private String ids = "", nums = "", dishNames = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first so the views exist before setData starts the address load
        // whose result writes into them.
        setContentView(R.layout.activity_commit_order);
        init();
        setData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MARK_ACT) { // 订单备注页传递回来的数据
            switch (resultCode) {
                case RESULT_OK:
                    if(data!=null){
                        add_mark.setText(data.getStringExtra("mark"));
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_RED_ACT) { // 选择红包传递回来的数据
            switch (resultCode) {
                case RESULT_OK:
                    RedPackage redPackage = (RedPackage) data.getSerializableExtra("redPacket");
                    if (redPackage == null) {
                        break;
                    }
                    redPackgeId = redPackage.getId();
                    // The previous packet's amount goes back into the total before the new one is
                    // subtracted, so switching packets never deducts twice. Example: total 40
                    // after a 5 packet; choosing an 8 packet gives 40 + 5 = 45, then 45 - 8 = 37.
                    if (couponMoney != 0.0) {
                        countMoney = MathUtil.add(countMoney, couponMoney);
                    }
                    couponMoney = redPackage.getMoeny();
                    count_coup.setText(StringUtil.getResString(R.string.coupon_money_count, couponMoney));
                    setCountMoney(-1 * couponMoney);
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_ADDRESS) { // 添加新的地址需要重新进行地址获取
            // The address list is reloaded whatever the result code, and the new list arrives
            // again through updateListAddr.
            presenter.loadAddress();

        } else if (requestCode == SELECT_ADDRESS) {
            switch (resultCode) {
                case RESULT_OK:

                    if(data!=null){
                        // Only the shown address changes; the delivery fee and total stay as
                        // computed when the first address loaded.
                        address = (Address) data.getSerializableExtra("address");
                        setAddress();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void findView() {
        top_layout = (TopLayout) findViewById(R.id.top_layout);
        name = (TextView) findViewById(R.id.name);
        gender = (TextView) findViewById(R.id.gender);
        phone = (TextView) findViewById(R.id.phone);
        addrss = (TextView) findViewById(R.id.addrss);
        empty_address_layout = (RelativeLayout) findViewById(R.id.empty_address_layout);
        layout_address = (LinearLayout) findViewById(R.id.layout_address);
        pay_type = (RadioGroup) findViewById(R.id.pay_type);
        pay_online = (RadioButton) findViewById(R.id.pay_online);
        pay_money = (RadioButton) findViewById(R.id.pay_money);
        delivery_time_layout = (RelativeLayout) findViewById(R.id.delivery_time_layout);
        delivery_time = (TextView) findViewById(R.id.delivery_time);
        add_mark_layout = (RelativeLayout) findViewById(R.id.add_mark_layout);
        add_mark = (TextView) findViewById(R.id.add_mark);
        dish_list = (MyListView) findViewById(R.id.dish_list);
        disbution_fee = (TextView) findViewById(R.id.disbution_fee);
        coupon_layout = (RelativeLayout) findViewById(R.id.coupon_layout);
        coupon_name = (TextView) findViewById(R.id.coupon_name);
        coupon_title = (TextView) findViewById(R.id.coupon_title);
        coupon_money = (TextView) findViewById(R.id.coupon_money);
        read_package_layout = (RelativeLayout) findViewById(R.id.read_package_layout);
        count_coup = (TextView) findViewById(R.id.count_coup);
        count_money = (TextView) findViewById(R.id.count_money);
        commit_btn = (Button) findViewById(R.id.commit_order);
    }

    @Override
    protected void addListener() {
        top_layout.setTopClickListener(this);

        pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.pay_online:
                        // Discounts are recomputed only when switching back from cash, since
                        // choosing cash removed them; selecting online while already online
                        // changes nothing.
                        boolean fromCash = payType == 2;
                        payType = 1;
                        if (fromCash && shop != null) {
                            setCoupon(shop, ShopCartDb.getMoney(shop.getBizId()));
                        }
                        // The red packet row is clickable only when the cached red packet count is
                        // non-zero.
                        read_package_layout.setClickable(Integer.parseInt(CacheUtils.getKeyRedPackage()) != 0);
                        break;
                    case R.id.pay_money:
                        payType = 2;
                        read_package_layout.setClickable(false);
                        // Adds the activity discount and red packet back into the total, then
                        // clears the amounts and their ids so params sends no discount fields with
                        // a cash order.
                        setCountMoney(MathUtil.add(activityMoney, couponMoney));
                        activityMoney = 0.0;
                        couponMoney = 0.0;
                        activityFirstId = -1;
                        activityId = -1;
                        redPackgeId = -1;
                        count_coup.setText(StringUtil.getResString(R.string.redpackage_count, CacheUtils.getKeyRedPackage()));
                        break;
                }
            }
        });
        delivery_time_layout.setOnClickListener(this);
        add_mark_layout.setOnClickListener(this);
        read_package_layout.setOnClickListener(this);
        read_package_layout.setClickable(true);
        commit_btn.setOnClickListener(this);

        empty_address_layout.setOnClickListener(this);
        layout_address.setOnClickListener(this);
    }

    private void setData() {
        presenter = new AddressPresenter(this);
        presenter.loadAddress();
    }

    /**
     * 设置时间
     */

    private void setTime() {
        List<TakeawayOpeningTimes> listtimes = shop.getListTime();

        // HH:mm parses only the time of day, so a window that ends past midnight compares as
        // ending before it starts and adds no slots.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date endDate;
        Date startDate;
        // Each opening window adds slots every 20 minutes from its end back to its start; a parse
        // failure skips the remaining windows because the try wraps the whole loop.
        try {
            for (int i = 0; i < listtimes.size(); i++) {

                endDate = format.parse(listtimes.get(i).getEndTime());
                startDate = format.parse(listtimes.get(i).getStartTime());
                times(endDate, startDate, format);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    // 从结束时间起每隔20分钟向前取一个时间点,直到开始时间
    private void times(Date endTime, Date startTime, SimpleDateFormat format) {
        // Stops once the stepped time falls before the start. With start 11:00 and end 12:00 it
        // adds 12:00, 11:40, 11:20 and 11:00, latest first.
        if (endTime.getTime() < startTime.getTime())
            return;
        String afterReduce = format.format(endTime);

        listStr.add(afterReduce);
        // Changes the passed Date in place; a negative minute value rolls into the previous hour,
        // so 12:00 becomes 11:40.
        endTime.setMinutes(endTime.getMinutes() - 20);

        times(endTime, startTime, format);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.read_package_layout:
                Intent selectIntent = new Intent();
                selectIntent.putExtra("select", true);
                // The order total before any red packet, which a packet's use rule must not exceed.
                selectIntent.putExtra("amoutMoney", MathUtil.add(countMoney, couponMoney));
                selectIntent.setClass(this, RedPacketsActivity.class);
                startActivityForResult(selectIntent, REQUEST_RED_ACT);
                break;
            case R.id.commit_order:
                commitOrder();
                break;
            case R.id.delivery_time_layout:
                if (listStr.size() != 0) selectTime();

                break;
            case R.id.add_mark_layout:
                // The current remark is passed in so the remark screen can start from it; the
                // edited text returns under "mark".
                String input = add_mark.getText().toString();
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(input)) {
                    intent.putExtra("order_mark", input);
                }
                intent.setClass(this, OrderMarkActivity.class);
                startActivityForResult(intent, REQUEST_MARK_ACT);
                overridePendingTransition(R.anim.right_in, R.anim.hold);
                break;

            case R.id.empty_address_layout: {

                // Opens the address manager; whatever it returns, the list is reloaded under
                // REQUEST_ADDRESS.
                Intent selectAddr = new Intent(this, MyAddressActivity.class);

                startActivityForResult(selectAddr, REQUEST_ADDRESS);

                overridePendingTransition(R.anim.right_in, R.anim.hold);
                break;
            }

            case R.id.layout_address: {
                // The chosen address returns under "address" with request code SELECT_ADDRESS.
                Intent addressIntent = new Intent(this, SelectAddressActivity.class);
                startActivityForResult(addressIntent, SELECT_ADDRESS);
                overridePendingTransition(R.anim.right_in, R.anim.hold);
                break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void backImgClick() {
        // The activity is finished through the app-wide manager before the exit animation is set.
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }

    /**
     * 基本数据加载
     */
    public void loadBaseMsg() {

        // When the cart cache holds no shop, only a toast is shown and no cart, total or time
        // slots are loaded.
        shop = CacheCartUtil.getCartShop();

        if (shop == null) {

            ToastUtil.showToast(this,"信息有误,请重新选菜");

        }
        else {

            // A shop pay type of 0 disables and unchecks cash payment.
            if (shop.getPayType() == 0) {

                pay_money.setClickable(false);

                pay_money.setChecked(false);

            } else pay_money.setClickable(true);

            count_coup.setText(StringUtil.getResString(R.string.redpackage_count, CacheUtils.getKeyRedPackage()));
            // The cached red packet count is a numeric string; zero makes the packet row
            // unclickable.
            if (Integer.parseInt(CacheUtils.getKeyRedPackage()) == 0) {
                read_package_layout.setClickable(false);
            } else {
                read_package_layout.setClickable(true);
            }

            lat = shop.getLat();
            lon = shop.getLon();
            // dish sets the item total and discount before setTime fills the delivery slots.
            dish();
            setTime();
        }
    }

    private void dish() {

        // These cart rows feed both the list adapter and, later, dishIdString.
        listCart = ShopCartDb.getListCart(shop.getBizId());
        dishListAdapter = new DishListAdapter(this);
        dish_list.setAdapter(dishListAdapter);
        dishListAdapter.refrshData(listCart);

        // The item total is added first and setCoupon then subtracts the chosen activity amount;
        // the threshold check uses this item-only total, before any delivery fee.
        double money = ShopCartDb.getMoney(shop.getBizId());
        setCountMoney(money);
        setCoupon(shop, money);

    }

    private void nearlyAddress(List<Address> listAddr) {

        // Only the first address is used; updateListAddr calls this only for a non-empty list.
        address = listAddr.get(0);// 获取第一条地址
        setAddress();
        // The delivery fee comes from the shop, not the address, and is added to the total here.
        disbution = shop.getDistributionFee();
        setCountMoney(disbution);
        distribution(disbution);

    }

    private void setAddress() {
        name.setText(address.getConsignee());
        // A gender value of 1 shows the male label; any other value shows the female one.
        gender.setText(address.getGender() == 1 ? "男" : "女");
        phone.setText(address.getPhone());
        addrss.setText(address.getLocationAddr() + address.getHomeNumber());
    }

    private void distribution(double disbution) {
        disbution_fee.setText(StringUtil.getResString(R.string.money_, disbution));
    }

    /**
     * Applies a signed delta instead of setting the total: a positive value adds a fee or restores
     * a discount, a negative one subtracts a discount. The sum builds on whatever total is already
     * held.
     */
    private void setCountMoney(double addMoney) {
        countMoney = MathUtil.add(countMoney, addMoney);
        count_money.setText(StringUtil.getResString(R.string.money_, countMoney));
    }

    private void setCoupon(Shop shop, double dishPriceCount) {

        // Activities apply only to online payment; for cash nothing is shown or subtracted, and
        // the coupon row keeps its current visibility.
        if (payType == 1) {
            List<TakeawayFullSubtracts> listSub = shop.getListFullSub();
            TakeawayFullSubtracts subtracts = null;

            // A cached first-order flag of "0" selects the first-order activity (type 2); if
            // several exist the last one in the list wins, because the loop keeps overwriting.
            if (CacheUtils.getKeyFirstOrder().equals("0")) {
                for (int i = 0; i < listSub.size(); i++) {
                    if (listSub.get(i).getActivityType() == 2) {
                        subtracts = listSub.get(i);
                        activityFirstId = subtracts.getId();
                    }
                }
            }
            // Otherwise, among full-reduction activities (type 1) whose threshold the item total
            // reaches, the map keeps list index to leftover amount, and the smallest leftover
            // marks the highest threshold met. Example: total 50 with thresholds 20 and 40 leaves
            // 30 and 10, so the 40 activity is chosen.
            if (subtracts == null) {
                Map<Integer, Double> map = new HashMap<Integer, Double>();
                double count;
                for (int i = 0; i < listSub.size(); i++) {
                    if (listSub.get(i).getActivityType() == 1) {
                        count = dishPriceCount - listSub.get(i).getFullSubtractAmount();
                        if (count >= 0) map.put(i, count);
                    }
                }

                if (!map.isEmpty()) {
                    Collection<Double> c = map.values();
                    Object[] obj = c.toArray();
                    // Sorting the leftovers ascending puts the smallest in obj[0]; getKey maps it
                    // back to its list index. If two activities leave the same amount, which one
                    // is returned depends on HashMap iteration order.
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
                coupon_title.setText(subtracts.getActivityType() == 2 ? "首减" : "满减");
                coupon_title.setBackgroundResource(subtracts.getActivityType() == 2 ? R.drawable.coupon_txt_shap1 : R.drawable.coupon_txt_shap2);
                coupon_money.setText(StringUtil.getResString(R.string.money_, subtracts.getAmount()));
                // activityMoney keeps the amount so choosing cash can add it back into the total.
                activityMoney = subtracts.getAmount();
                setCountMoney(-1 * subtracts.getAmount());
            } else {
                // With no fitting activity the coupon row is hidden and its labels are left as
                // they were.
                coupon_layout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 返回值等于obj[0]的键,没有则返回-1
     */
    private int getKey(Map<Integer, Double> map, Object[] obj) {
        // Returns the first key met whose value equals obj[0]; here obj is built from this map's
        // own values, so a key is found whenever the map is non-empty.
        int key = -1;
        for (Integer k : map.keySet()) {
            if (map.get(k).equals(obj[0])) {
                key = k;
                break;
            }
        }
        return key;
    }

    @Override
    public void updateListAddr(List<Address> listAddr) {
        // With no address, the shop, cart and total are not loaded at all, and commitOrder stops
        // at its null check.
        if (listAddr.size() != 0) {
            layout_address.setVisibility(View.VISIBLE);
            empty_address_layout.setVisibility(View.GONE);

            // Order matters: loadBaseMsg sets shop and listCart, which nearlyAddress and
            // dishIdString then read.
            loadBaseMsg();
            nearlyAddress(listAddr);
            dishIdString();
        } else {
            layout_address.setVisibility(View.GONE);
            empty_address_layout.setVisibility(View.VISIBLE);
        }

    }

    private void selectTime() {

        // A new dialog is built on each tap from the current listStr.
        timeDialog = new SelectItemDialog(this, listStr);
        timeDialog.builder()
                .setCancelable(false).setCanceledOnTouchOutside(true)
                .setItemClick().bindData();

        timeDialog.setSelectListener(new SelectItemDialog.SelectListener() {

            @Override
            public void onItemClick(String time) {
                // The chosen text is later sent as takeawayArriveTime by params.
                delivery_time.setText(time);
                Log.i(TAG, time);
            }
        });
        timeDialog.show();
    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String string) {

    }


    private void dishIdString() {
        // Joins the cart rows with commas and no trailing comma, so items with stand ids 3 and 7
        // give "3,7"; the three strings stay index-aligned. Results are appended to the fields
        // rather than replacing them.
        for (int i = 0; i < listCart.size(); i++) {
            if (i != listCart.size() - 1) {
                ids = ids + listCart.get(i).getStandId() + ",";
                nums = nums + listCart.get(i).getCountDish() + ",";
                dishNames = dishNames + listCart.get(i).getDishName() + ",";
            } else {
                ids = ids + listCart.get(i).getStandId();
                nums = nums + listCart.get(i).getCountDish();
                dishNames = dishNames + listCart.get(i).getDishName();
            }
        }

    }

    private RequestParams params() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("bizId", String.valueOf(shop.getBizId()));
        // The total is sent as computed on the device, after fees and discounts.
        params.addBodyParameter("orderPayCost", String.valueOf(countMoney));
        params.addBodyParameter("addrId", String.valueOf(address.getAddrId()));

        params.addBodyParameter("dishs", ids);
        params.addBodyParameter("dishNums", nums);
        params.addBodyParameter("dishNames", dishNames);
        params.addBodyParameter("distributionFee", String.valueOf(disbution));
        params.addBodyParameter("paymentType", String.valueOf(payType));

        // The remark, arrival time and three discount ids are sent only when set; empty text and
        // -1 mean absent.
        if (!TextUtils.isEmpty(add_mark.getText().toString())) {
            params.addBodyParameter("orderRemark", add_mark.getText().toString());

        }

        if (!TextUtils.isEmpty(delivery_time.getText().toString())) {
            params.addBodyParameter("takeawayArriveTime", delivery_time.getText().toString());
        }

        if(redPackgeId!=-1){
            params.addBodyParameter("prId", String.valueOf(redPackgeId));
        }

        if(activityFirstId!=-1){
            params.addBodyParameter("activityFirstId", String.valueOf(activityFirstId));
        }
        if(activityId!=-1){
            params.addBodyParameter("activityId", String.valueOf(activityId));
        }

        return params;

    }

    private void commitOrder() {

        // params reads both the shop and the address, so no request is sent without them.
        if (shop == null || address == null) {
            ToastUtil.showToast(this, "请先添加收货地址");
            return;
        }

        HttpUtils httpUtils = new HttpUtils("UTF-8");
        // A cache expiry of 0 for both the current and the default request keeps the order post
        // from being answered from the HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        // The CookieUtil store is attached so the request carries the stored cookies.
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));

        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.COMMIT_ORDER, params(), new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // loading() here is paired with cancel() in both the success and failure
                // callbacks.
                loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                cancel();

                Log.i(TAG, res.result);

                try {

                    JSONObject jsonObject=new JSONObject(res.result);

                    // A false or missing "ret" leaves the screen as it is, with no message.
                    if(jsonObject.optBoolean("ret")){
                        JSONObject dataObj=jsonObject.optJSONObject("data");

                        String UUID=dataObj.optString("orderUuid");

                        JSONObject orderObj=dataObj.optJSONObject("order");
                        double orderPayCost=orderObj.optDouble("orderPayCost");
                        int orderId=orderObj.optInt("orderId");
                        // The order holds the dishes now, so the shop's cart starts empty again.
                        ShopCartDb.deleteDishByBizId(shop.getBizId());
                        // PayActivity receives the server's uuid, payable amount and order id
                        // rather than the local total.
                        Intent intent=new Intent(CommitOrderActivity.this,PayActivity.class);
                        intent.putExtra("uuId",UUID);
                        intent.putExtra("orderPayCost",orderPayCost);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.hold, R.anim.right_in);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not valid JSON is reported with the same toast as a
                    // network failure.
                    ToastUtil.showToast(CommitOrderActivity.this, "提交订单失败,请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                cancel();
                ToastUtil.showToast(CommitOrderActivity.this, "提交订单失败,请重试");

            }
        });
    }

}
