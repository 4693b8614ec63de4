/*
 * Shows the settings list: cache size and app version, plus entries for feedback, about, rating,
 * cache clearing and an update check. Views are found and filled in onCreateView. DownAppPresenter
 * receives this fragment as its IDownAppUI. setDownAppPath stores a download path and opens a
 * confirm dialog, and the dialog's OK callback passes the stored path to downApp.
 */
package com.valdelia.my.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.iview.IDownAppUI;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.presenter.DownAppPresenter;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.DialogHelper;
import com.valdelia.util.FileUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

import java.io.File;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment implements IDownAppUI, DialogHelper.ButtonOK, TopLayout.TopClickListener{
    private TopLayout topLayout;//顶部
    private TextView feed_back, about_us, score_for_us, cache_size, version_name;
    /**
     * Download path kept between setDownAppPath and OK().
     */
    String appPath = "";
    private RelativeLayout clearLayout, version_check;
    /**
     * Built in onCreateView, when the fragment has its activity.
     */
    private DialogHelper dialogHelper;
    /**
     * Built at field initialisation with this fragment as its view interface, so it exists before
     * any view is created.
     */
    private DownAppPresenter downAppPresenter = new DownAppPresenter(this);
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }
    public SettingFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Must exist before addListener, which registers the OK listener on it.
        dialogHelper = new DialogHelper(getActivity());
        findView(view);
        addListener();
        return view;
    }
    @Override
    protected void findView(View view){
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        feed_back = (TextView) view.findViewById(R.id.feed_back);
        clearLayout = (RelativeLayout) view.findViewById(R.id.clear_cache);
        version_check = (RelativeLayout) view.findViewById(R.id.version_check);
        about_us = (TextView) view.findViewById(R.id.about_us);
        score_for_us = (TextView) view.findViewById(R.id.score_for_us);
        cache_size = (TextView) view.findViewById(R.id.cache_size);
        version_name = (TextView) view.findViewById(R.id.version_name);
        // Filled here, after every text view above has been assigned.
        setData();
    }
    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        feed_back.setOnClickListener(this);
        about_us.setOnClickListener(this);
        score_for_us.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        version_check.setOnClickListener(this);
        // Registers this fragment as the dialog's ButtonOK listener, whose OK() starts the
        // download.
        dialogHelper.setOKListener(this);
    }
    /**
     * 填充数据
     */
    private void setData(){
        //缓存大小
        double cacheSize = FileUtil.countCache(new File("/mnt/sdcard/valdelia/img"));
        // The size FileUtil.countCache reports for the fixed image directory is formatted into the
        // cache_size string resource.
        cache_size.setText(StringUtil.getResString(R.string.cache_size,cacheSize));
        //版本
        version_name.setText(StringUtil.getResString(R.string.version_name,MyApplication.application().versionName));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back://意见反馈
                // SettingActivity.onFragmentInteraction switches to FeedBackFragment on this tag.
                onButtonPressed(SettingActivity.CONSTANT.FEED_BACK);
                break;
            case R.id.about_us://关于我们
                ActivityHelper.skipAboutUS(getActivity());
                break;
            case R.id.score_for_us://给我们评分

                // Opens the address held in the about_us string with ACTION_VIEW, so the system
                // picks the app that handles it.
                Uri uri = Uri.parse(getString(R.string.about_us));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
            case R.id.clear_cache://清除缓存
                FileUtil.clearFiles("/mnt/sdcard/valdelia/img");
                // Shows the size again, now that the cache is cleared.
                setData();
                break;
            case R.id.version_check://检查更新
                // The presenter gets the request. Its results come back through setDownAppPath or
                // failed.
                downAppPresenter.checkNewApp();
                break;

            default:
                break;
        }
    }
    @Override
    public void backImgClick() {
        // The pending transition is set right after finishing, so the closing activity uses these
        // animations.
        AppManagerUtil.getAppManager().finishActivity(getActivity());
        getActivity().overridePendingTransition(R.anim.hold, R.anim.right_out);
    }
    @Override
    public void rightTxtClick() {

    }
    @Override
    public void setDownAppPath(String appPath) {
        // Keeps the path for OK(), and asks the user to confirm the download.
        this.appPath = appPath;
        dialogHelper.tipDialog(getString(R.string.app_down_title),
                getString(R.string.app_down_tips))
                .show();
    }
    @Override
    public void success() {

    }
    @Override
    public void failed(String string) {
        ToastUtil.showToast(getActivity(),string);
    }

    @Override
    public void OK() {
        downAppPresenter.downApp(appPath);
    }
}
