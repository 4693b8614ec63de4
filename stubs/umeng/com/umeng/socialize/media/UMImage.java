// Stands in for Umeng share (com.umeng.socialize), a share service that can't be had here; written from the project's callers.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** The image of a share: a resource id, a url or a bitmap. */
public class UMImage {

    private final Object source;

    public UMImage(Context context, int resourceId) {
        source = resourceId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    /** The url this image was made from, or null. */
    public String toUrl() {
        return source instanceof String ? (String) source : null;
    }
}
