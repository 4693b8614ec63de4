/*
 * Checks for a newer app build by sending the installed version code to the server through
 * DownAppModel. downApp then hands a download path to DownAppService, which runs on the
 * application context and not on any screen.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IDownAppUI;
import com.valdelia.model.impl.DownAppModel;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.service.DownAppService;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DownAppPresenter extends Presenter {
    private static final String TAG = "DownAppPresenter";
    private IDownAppUI iDownAppUI;
    private DownAppModel downAppModel;
    public DownAppPresenter(IDownAppUI iDownAppUI){
        this.iDownAppUI=iDownAppUI;
        downAppModel=new DownAppModel(iDownAppUI);
    }
    /**
     * The version code is sent as its decimal string under "vNum"; for example, version code 12
     * becomes "12".
     */
    private RequestParams checkAppParams(){
        RequestParams params=new RequestParams("UTF-8");
        List<NameValuePair> listPar=new ArrayList<>();
        String versionNum=String.valueOf(MyApplication.application().versionCode);
        listPar.add(new BasicNameValuePair("vNum",versionNum));
        params.addBodyParameter(listPar);
        return params;
    }
    public void checkNewApp(){
        downAppModel.checkApp(checkAppParams());
    }
    /**
     * Downloads the new version found by checkNewApp, as MainActivity does.
     */
    public void downApp(String appPath){
        // The application context is used, so the service start does not depend on the calling
        // screen staying alive.
        DownAppService.startActionService(MyApplication.application(), appPath);
    }
}
