// Stands in for Umeng share (com.umeng.socialize), a share service that can't be had here; written from the project's callers.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/** Hears which platform was picked on the share board. */
public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
