/*
 * Opens a share board of six platforms and sends one share built from an image, message text and
 * two target links. configShare stores those values. openShare checks connectivity, fills each
 * missing value with an app default, then opens the board. A click on the board runs
 * shareBoardlistener, which reads the fields at that moment, picks the link by platform and
 * reports errors or cancels through umShareListener. Two private helpers build e-mail and SMS
 * intents from a body text.
 */
package com.valdelia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.example.valdelia.R;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtils {

    private Activity activity;

    private UMImage image;

    private String shareMsg;

    private String targetUrlWX;

    private String targetUrlOts;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Optional before openShare, which replaces null or empty values with defaults. Calling it
     * after the board opens changes what a later click sends, since the click reads these fields.
     */
    public void configShare(UMImage image, String shareMsg, String targetUrlWX, String targetUrlOts){
        this.image = image;
        this.shareMsg = shareMsg;
        this.targetUrlWX = targetUrlWX;
        this.targetUrlOts = targetUrlOts;
    }

    /**
     * Success is silent; only errors and cancels show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast(activity, "抱歉,分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToast(activity, "您取消了分享");
        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener(){
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // WeChat chat and Moments use targetUrlWX, and every other board entry uses
            // targetUrlOts. Both paths send the same fixed title, image and text.
            if(share_media == SHARE_MEDIA.WEIXIN
                    || share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                new ShareAction(activity)
                .setPlatform(share_media)
                .withTitle("豆豆点餐")
                .withTargetUrl(targetUrlWX)
                .withMedia(image)
                .withText(shareMsg)
                .setCallback(umShareListener).share();
            }else{
                new ShareAction(activity)
                        .setPlatform(share_media)
                        .withTitle("豆豆点餐")
                        .withTargetUrl(targetUrlOts)
                        .withMedia(image)
                        .withText(shareMsg)
                        .setCallback(umShareListener).share();
            }
        }
    };

    public void openShare(){
        // Returns with a toast before touching any field, so an offline call leaves the configured
        // values as they were.
        if(!NetworkUtils.isConnectInternet(activity)){
            ToastUtil.showToast(activity, "网络不太好,请稍后重试!");
            return;
        }
        // Defaults are written into the fields, so they stay for later openShare calls until
        // configShare replaces them.
        if(image == null){
            image = new UMImage(activity, R.mipmap.logo);
        }
        if(TextUtils.isEmpty(shareMsg)){
            shareMsg = StringUtil.getString(R.string.share_msg);
        }
        if(TextUtils.isEmpty(targetUrlWX)){
            targetUrlWX = StringUtil.getString(R.string.doudou_url);
        }
        if(TextUtils.isEmpty(targetUrlOts)){
            targetUrlOts = StringUtil.getString(R.string.doudou_url);
        }

        new ShareAction(activity).setDisplayList(displaylist)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    /**
     * Board order: WeChat, Moments, QQ, Qzone, Sina Weibo, SMS.
     */
    private static final SHARE_MEDIA[] displaylist = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
           SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,SHARE_MEDIA.SMS,

    };

    /**
     * Opens a chooser for ACTION_SEND with a fixed subject and the body appended after a fixed
     * recommendation sentence.
     */
    private void sendMail(Activity context, String body) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        String emailBody = "我正在浏览这个,觉得真不错,推荐给你哦~ 地址:" + body;
        email.putExtra(Intent.EXTRA_SUBJECT, "xx");
        email.putExtra(Intent.EXTRA_TEXT, emailBody);
        context.startActivity(Intent.createChooser(email, "请选择邮件发送内容"));
    }

    private void sendMms(Activity context, String body) {
        String smsBody = "我在使用豆豆点餐,不仅有美食，还有优惠返利呢.来看看吧"+body;
        // The message text, with the body appended, goes in the sms_body extra, and the intent
        // carries the MMS-SMS directory type.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        context.startActivity(sendIntent);
    }
}
