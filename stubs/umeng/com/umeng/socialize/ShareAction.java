// Stands in for Umeng share (com.umeng.socialize), a share service that can't be had here; written from the project's callers.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * open() shows the share board, a list dialog of the display list; a tap hands that platform to
 * the board listener. share() opens no app: it keeps what was built (getLastShared()) and tells
 * the callback onResult on the main thread.
 */
public class ShareAction {

    private static ShareAction lastShared;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String title, targetUrl, text;
    private UMImage media;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public void open() {
        String[] words = new String[displayList.length];
        for (int i = 0; i < words.length; i++) {
            words[i] = displayList[i].toSnsPlatform().mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) {
                    boardListener.onclick(displayList[which].toSnsPlatform(), displayList[which]);
                }
            }
        }).show();
    }

    public void share() {
        lastShared = this;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(platform);
                }
            });
        }
    }

    /** The last ShareAction that share() was called on, or null. */
    public static ShareAction getLastShared() {
        return lastShared;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getText() {
        return text;
    }

    public UMImage getMedia() {
        return media;
    }
}
