/*
 * Fetches referral rebate figures for three levels of invitees with a GET and reports them to the
 * IBateScoreUI view. Each level's headcount and point total goes to its own callback, then
 * countAll gets the summed headcount and summed points as strings. cancel dismisses loading before
 * parsing and on network failure.
 */
package com.valdelia.model.impl;

import com.valdelia.iview.IBateScoreUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralsModel extends Model {

    private static final String TAG = "ReferralsModel";
    private IBateScoreUI iBateScoreUI;
    
    public ReferralsModel(IBateScoreUI iBateScoreUI) {
	this.iBateScoreUI = iBateScoreUI;
    }
    
    public void loadData(RequestParams params){
	final HttpUtils httpUtils = httpUtils();
	httpUtils.send(HttpRequest.HttpMethod.GET,AddressURL.MY_BATE, params, new RequestCallBack<String>() {
	    @Override
	    public void onStart() {
		super.onStart();
		iBateScoreUI.loading();
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> res) {
		iBateScoreUI.cancel();
		try {
		    JSONObject jsonObject = new JSONObject(res.result);
		    if (jsonObject.optBoolean("ret")) {
			// getJSONObject throws if rebate is missing. That path ends in the catch, and the view
			// gets nothing beyond cancel.
			JSONObject jsObj = jsonObject.getJSONObject("rebate");
			// optInt gives 0 for a missing headcount, but optDouble gives NaN for a missing total.
			// A single NaN makes the summed points string read NaN.
			int child1 = jsObj.optInt("child1Headcount");
			double child1Points = jsObj.optDouble("child1TotalPoints");
			iBateScoreUI.child1Headcount(child1);
			iBateScoreUI.child1TotalPoints(child1Points);
			int child2 = jsObj.optInt("child2Headcount");
			double child2Points = jsObj.optDouble("child2TotalPoints");
			iBateScoreUI.child2Headcount(child2);
			iBateScoreUI.child2TotalPoints(child2Points);
			int child3 = jsObj.optInt("child3Headcount");
			double child3Points = jsObj.optDouble("child3TotalPoints");
			iBateScoreUI.child3Headcount(child3);
			iBateScoreUI.child3TotalPoints(child3Points);
			// For example, headcounts 2, 3 and 1 give "6", and totals 10.5, 4.0 and 0.0 give
			// "14.5" from String.valueOf of the double sum.
			iBateScoreUI.countAll(String.valueOf(child1+child2+child3), String.valueOf(child1Points+child2Points+child3Points));
		    }else {
			// A false or missing ret sends the data text, or an empty string, to failed.
			iBateScoreUI.failed(jsonObject.optString("data"));
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }

	    @Override
	    public void onFailure(HttpException error, String msg) {
		// A network failure only dismisses loading.
		iBateScoreUI.cancel();
	    }
	});
    }
}
