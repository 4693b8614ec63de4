/*
 * Screen that receives payment results. onCreate builds an IWXAPI and passes it the launching
 * intent, onNewIntent passes it any later intent, and the API reports back through onReq and
 * onResp. When the response is a payment with error code 0, the result text view shows a success
 * message. The top bar's back arrow finishes the activity.
 */
package com.example.valdelia.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.view.TopLayout;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;
	private TextView result;
	private TopLayout weixin_toplayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		init();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent instead of the one that
		// first launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void findView() {
		weixin_toplayout = (TopLayout) findViewById(R.id.weixin_toplayout);
		result = (TextView) findViewById(R.id.result);

	}

	@Override
	protected void addListener() {
		weixin_toplayout.setTopClickListener(new TopLayout.TopClickListener() {

			@Override
			public void backImgClick() {
				finish();

			}

			@Override
			public void rightTxtClick() {

			}
		});

	}

	@Override
	public void onReq(BaseReq req) {
		Log.i(TAG, req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {

		// 5: pay-by-WeChat response type
		if (resp.getType() == 5) {
			// Only errCode 0 changes the text; any other code leaves result as it was, so a failed
			// payment shows no message here.
			if (resp.errCode == 0) {
				result.setText("支付成功!");
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}

}
