// Stands in for Umeng share (com.umeng.socialize), a share service that can't be had here; written from the project's callers.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), SINA("新浪微博"), SMS("短信");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The platform as the share board shows it. */
    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this, showWord);
    }
}
