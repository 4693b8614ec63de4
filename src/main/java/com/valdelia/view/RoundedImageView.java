/*
 * Clips the view's drawing to a rounded rectangle covering the whole view, with corners of six
 * density-independent pixels, before the image view draws its picture.
 */
package com.valdelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that clips its picture to rounded corners.
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();
    private final float radius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp corners.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size, so a resize needs no extra hook,
        // and reset keeps the old outline from adding up.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
