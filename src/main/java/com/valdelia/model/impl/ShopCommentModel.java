/*
 * Loads the comments for a takeaway shop with a GET request and pushes what it finds to the
 * ITakewayCommentUI. When the reply's "ret" is true, it sets the three summary scores first. It
 * then builds the comment list, each comment with its author and the ordered dishes it rates, and
 * hands the list over in one updteComment call. Because scores and the list are separate steps,
 * the scores can already be shown when building the list fails. A network failure or a false "ret"
 * leads to no UI call.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.PersonUser;
import com.valdelia.bean.TakeawayComment;
import com.valdelia.iview.ITakewayCommentUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCommentModel extends Model {
    private static final String TAG = "ShopCommentModel";
    private ITakewayCommentUI iTakewayCommentUI;

    public ShopCommentModel(ITakewayCommentUI iTakewayCommentUI) {
        this.iTakewayCommentUI = iTakewayCommentUI;
    }

    public void loadData(RequestParams params) {
        final HttpUtils httpUtils = httpUtils();
        // This request is sent as GET, unlike the POST search and login requests.
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.TAKEWAY_COMMENT, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // No loading indicator is shown for this request, so no matching cancel is needed
                // later.
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                // 保存cookie
                cookieStore(httpUtils);
                JSONObject jsonObject, dataObj;
                try {
                    jsonObject = new JSONObject(res.result);
                    if (jsonObject.optBoolean("ret")) {
                        dataObj = jsonObject.optJSONObject("data");
                        final JSONObject scoreObj = dataObj.optJSONObject("takeawaySynthesizeScore");
                        // When the score object is missing, all three scores are set to 0. When it
                        // is present, each missing field also falls back to 0, so the UI gets a
                        // number for every score.
                        if(scoreObj!=null){
                            iTakewayCommentUI.setScore(scoreObj.optDouble("synthesizeScore", 0));
                            iTakewayCommentUI.setTasteScore(scoreObj.optDouble("dishTaste", 0));
                            iTakewayCommentUI.setDeliverMealsScore(scoreObj.optDouble("deliverMeals", 0));
                        }else{
                            iTakewayCommentUI.setScore(0);
                            iTakewayCommentUI.setTasteScore(0);
                            iTakewayCommentUI.setDeliverMealsScore(0);
                        }
                        final JSONArray commentObj = dataObj.optJSONArray("takeawayComment");
                        List<TakeawayComment> listComment = new ArrayList<>();
                        for (int i = 0; i < commentObj.length(); i++) {
                            // getJSONObject throws JSONException when an element is not an object.
                            // Such an element therefore aborts the whole list, and updteComment is
                            // not called. Scores already pushed stay shown. Missing reply fields
                            // become empty strings.
                            JSONObject comObj = commentObj.getJSONObject(i);
                            TakeawayComment comment = new TakeawayComment();
                            // A missing bizId reads as 0. deliverMeals, dishTaste and
                            // synthesizeScore have no fallback, so they become NaN when absent.
                            comment.setBizId(comObj.optInt("bizId"));
                            comment.setCommentContent(comObj.optString("commentContent"));
                            comment.setCommentTime(comObj.optString("commentTime"));
                            comment.setReplyContent(comObj.optString("replyContent"));
                            comment.setReplyTime(comObj.optString("replyTime"));
                            comment.setDeliverMeals(comObj.optDouble("deliverMeals"));
                            comment.setDishTaste(comObj.optDouble("dishTaste"));
                            comment.setSynthesizeScore(comObj.optDouble("synthesizeScore"));
                            // The server's "orderId" is stored through setOrderI.
                            comment.setOrderI(comObj.optInt("orderId"));

                            final PersonUser user = new PersonUser();
                            // The comment's author is read from the nested "personalUser" object:
                            // avatar, nickname and username.
                            final JSONObject userObj = comObj.optJSONObject("personalUser");
                            user.setHeadImg(userObj.optString("headImg"));
                            user.setNickname(userObj.optString("nickname"));
                            user.setUsername(userObj.optString("username"));
                            comment.setUser(user);

                            final JSONArray dishArray = comObj.optJSONArray("orderTakeawayDetails");
                            List<TakeawayComment.OrderTakeawayDetail> dishList = new ArrayList<>();
                            for(int j=0; j<dishArray.length(); j++) {
                                // OrderTakeawayDetail is an inner class, so each detail is created
                                // through its own comment instance and tied to it.
                                TakeawayComment.OrderTakeawayDetail dishs = comment.new OrderTakeawayDetail();
                                JSONObject dishObj = dishArray.optJSONObject(j);
                                dishs.setDishName(dishObj.optString("dishName"));
                                dishs.setDishId(dishObj.optInt("dishId"));
                                // The integer "ifLike" is stored as the detail's like flag. A
                                // missing value reads as 0.
                                dishs.setLike(dishObj.optInt("ifLike"));
                                dishList.add(dishs);
                            }
                            comment.setListDishs(dishList);
                            listComment.add(comment);
                        }
                        // The UI gets the comments in the server's order, each with its dishes in
                        // array order.
                        iTakewayCommentUI.updteComment(listComment);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
