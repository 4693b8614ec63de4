/*
 * Background service that logs in again with the saved user's token. startActionLogin stores a new
 * ServiceLoginModel in a static field, then starts the service with action ACTION_BAZ and an extra
 * whose key and value are both ACTION_LOGIN. onHandleIntent runs on IntentService's worker thread,
 * checks the action, reads the extra and calls loginNet with a UTF-8 parameter set holding the
 * token. Every queued intent uses the static model, so startActionLogin must run before any intent
 * is handled.
 */
package com.valdelia.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valdelia.bean.User;
import com.valdelia.model.impl.ServiceLoginModel;
import com.valdelia.myapplition.MyApplication;
import com.lidroid.xutils.http.RequestParams;

public class BaseIntentService extends IntentService{


    private static final String ACTION_BAZ = "com.valdelia.base.action.BAZ";
    private static final String ACTION_LOGIN = "com.valdelia.base.action.LOGIN";

    private final static String TAG = "BaseIntentService";
    /**
     * Shared by all queued intents; each startActionLogin call replaces it.
     */
    private static ServiceLoginModel serviceLoginModel;

    /**
     * Starts this service to perform the login action. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionLogin(Context context) {
        serviceLoginModel = new ServiceLoginModel(context);
        Intent intent = new Intent(context, BaseIntentService.class);
        // ACTION_BAZ is the action onHandleIntent checks; the extra names the task to run.
        intent.setAction(ACTION_BAZ);
        intent.putExtra(ACTION_LOGIN, ACTION_LOGIN);
        context.startService(intent);
        Log.i(TAG, "startAction");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "start");
    }

    /**
     * The system creates IntentService instances through this no-argument constructor; the name
     * labels the worker thread.
     */
    public BaseIntentService() {
        super("BaseIntentService");
        Log.i(TAG, "baseIntentSevice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(ACTION_LOGIN);
                handleActionFoo(param1);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy BaseIntentService");
    }

    private RequestParams params(){
        // getSavedUser() must return a user here, because its token is read right away.
        User user = MyApplication.application().getSavedUser();
        // The UTF-8 charset applies to how the parameters are encoded.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", String.valueOf(user.getToken()));
        return params;
    }

    /**
     * 登录
     * @param param1
     */
    private void handleActionFoo(String param1) {
        // Only the ACTION_LOGIN value starts a login; any other value does nothing.
        switch (param1){
            case ACTION_LOGIN:
                serviceLoginModel.loginNet(params());
                break;
            default:
                break;
        }
    }

}
