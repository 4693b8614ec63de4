/*
 * Shows the details of one point of interest, passed in as a DataPOI serializable extra under
 * "dataPOI": its name, rating, distance, price per person, phone and address. Text fields go
 * through StringUtil.decodeURL before they are displayed. Tapping the phone row opens the dialer,
 * tapping the address opens AddressBaiduMap at the point's coordinates, and the join view goes
 * through ActivityHelper.skipShopJoin.
 */
package com.valdelia.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.DataPOI;
import com.valdelia.search.AddressBaiduMap;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.view.TopLayout;

public class POIDataActivity extends BaseActivity {
    private static final String TAG = POIDataActivity.class.getName();
    private TopLayout topLayout;
    private TextView shop_name,away,person_capita,shop_address,phone;
    private RatingBar ratting_bar;
    private DataPOI dataPOI;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poidata);
        init();
        // initData writes to the views assigned in findView, so these must be set before it runs.
        initData();
    }

    @Override
    protected void findView() {
        topLayout=(TopLayout) findViewById(R.id.top_layout);
        shop_name=(TextView) findViewById(R.id.shop_name);
        ratting_bar=(RatingBar) findViewById(R.id.ratting_bar);
        away=(TextView) findViewById(R.id.away);
        person_capita=(TextView) findViewById(R.id.person_capita);
        shop_address=(TextView) findViewById(R.id.shop_address);
        phone=(TextView) findViewById(R.id.phone);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(new TopLayout.TopClickListener() {
            @Override
            public void rightTxtClick() {
            }
            @Override
            public void backImgClick() {
                // Finishes through AppManagerUtil, and the hold/right_out pair makes the screen
                // slide out to the right.
                AppManagerUtil.getAppManager().finishActivity(POIDataActivity.this);
                overridePendingTransition(R.anim.hold,
                        R.anim.right_out);
            }
        });
        shop_address.setOnClickListener(this);
        findViewById(R.id.callphone_layout).setOnClickListener(this);
        findViewById(R.id.join_us).setOnClickListener(this);
    }

    private void initData(){
        dataPOI=(DataPOI)getIntent().getSerializableExtra("dataPOI");
        // With no extra, every field keeps its layout default.
        if (dataPOI!=null){
            topLayout.setMiddleText(StringUtil.decodeURL(dataPOI.getName()));
            shop_name.setText(StringUtil.decodeURL(dataPOI.getName()));
            ratting_bar.setRating((float) dataPOI.getOverall_rating());
            // The distance text is worked out from the point's longitude and latitude, passed in
            // that order.
            away.setText(StringUtil.Distance(dataPOI.getLng(),dataPOI.getLat()));
            person_capita.setText(StringUtil.getResString(R.string.consumption_fee,dataPOI.getPrice()));
            phone.setText(StringUtil.decodeURL(dataPOI.getTelephone()));
            shop_address.setText(StringUtil.decodeURL(dataPOI.getAddress()));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.callphone_layout:
                // The DIAL action only opens the dialer with the number filled in; the user still
                // has to start the call. The number is taken from the decoded text shown on
                // screen.
                Intent callIntent = new Intent(
                        "android.intent.action.DIAL",
                        Uri.parse("tel:"
                                + phone.getText().toString()));
                startActivity(callIntent);
                break;
            case R.id.shop_address:
                Intent map=new Intent(this,AddressBaiduMap.class);
                // Passes coordinates as "lat"/"lon" and decoded names, so the map screen receives
                // plain text.
                map.putExtra("lat",dataPOI.getLat());
                map.putExtra("lon",dataPOI.getLng());
                map.putExtra("shopName",StringUtil.decodeURL(dataPOI.getName()));
                map.putExtra("address",StringUtil.decodeURL(dataPOI.getAddress()));
                startActivity(map);
                // right_in paired with hold mirrors the back animation, so the map slides in from
                // the right.
                overridePendingTransition(R.anim.right_in, R.anim.hold);
                break;
            case R.id.join_us:
                ActivityHelper.skipShopJoin(this);
                break;
        }
    }
}
