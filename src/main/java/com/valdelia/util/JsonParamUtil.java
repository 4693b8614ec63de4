package com.valdelia.util;

import android.app.Activity;
import android.content.Intent;

import com.example.valdelia.R;
import com.valdelia.ktvbeauty.KTVDetailActivity;
import com.valdelia.main.ShopActivity;
import com.valdelia.orderfood.OrderFoodShopDetailActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamUtil {


    public static JSONObject getJSON(String jsonString){
        String dealStr="gkw2c://";
        // Cuts as many characters as the prefix is long without checking what they are, so input
        // shorter than eight characters makes substring throw.
        String parsJSON = jsonString.substring(dealStr.length(), jsonString.length());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(parsJSON);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * 得到JSONObject的p节点
     */
    public static JSONObject getPValue(JSONObject jsonObject){
        // optJSONObject yields null when "p" is absent or is not an object.
        return jsonObject.optJSONObject("p");
    }

    public static String hashMapToJson(HashMap map){            // hashmap转化为json字符串
        String string = "{";

        // The last comma is cut off after the loop, so the map needs at least one entry.
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry ) it.next();
            string += "'" + e.getKey() + "':";
            string += "'" + e.getValue() + "',";
        }

        string = string.substring(0, string.lastIndexOf(","));
        string += "}";

        return string;
    }

    public static String initSkipParam(String t, String kid, String img){
        String gotoParam = new String("gkw2c://{'a':'1','p':");
        HashMap map = new HashMap();
        map.put("t", t);
        map.put("s", "1");
        map.put("kid", kid);
        map.put("img", img);
        gotoParam += hashMapToJson(map) + "}";
        return gotoParam;
    }

    public static void skip(Activity activity, int t, int kid, String img){
        // Types 1 and 2 pass kid as an int extra, and types 5 and 6 pass a link string. Any other
        // type starts nothing but still applies the transition.
        if(t == 1){
            Intent intent = new Intent(activity, ShopActivity.class);
            intent.putExtra("bizId",kid);
            activity.startActivity(intent);
        }else if(t == 2){
            Intent intent = new Intent(activity, OrderFoodShopDetailActivity.class);
            intent.putExtra("bizId",kid);
            activity.startActivity(intent);
        }else if(t == 5){
            String gotoParam = initSkipParam("5", String.valueOf(kid), img);
            Intent intent = new Intent(activity, KTVDetailActivity.class);
            // Turns the single-quoted link into double-quoted JSON text.
            intent.putExtra("json", gotoParam.replace("'", "\""));
            activity.startActivity(intent);
        }else if(t == 6){
            String gotoParam = initSkipParam("6", String.valueOf(kid), img);
            Intent intent = new Intent(activity, KTVDetailActivity.class);
            intent.putExtra("json", gotoParam.replace("'", "\""));
            activity.startActivity(intent);
        }

        activity.overridePendingTransition(R.anim.hold, R.anim.left_out);
    }

}
