/*
 * Fluent helper that wraps one string, from a resource or passed directly, in a
 * SpannableStringBuilder. It adds colour and absolute-size spans over checked ranges, then
 * complite sets the result on a TextView. The plain string is kept beside the builder so range
 * checks use its length. Only the resource-id constructor stores the Context, which setSize and
 * setSpanStyle pass to DisplayUtil.sp2px to turn sp into pixels.
 */
package com.valdelia.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextStyleBuilder {

    private SpannableStringBuilder styleBuilder = null;
    private String str;
    private Context context;

    public TextStyleBuilder(@NonNull final Context context, @NonNull final int resId) {
        this.context = context;
        this.str = context.getString(resId);
        this.styleBuilder = new SpannableStringBuilder(str);
    }

    public TextStyleBuilder(@NonNull final String str) {
        this.str = str;
        this.styleBuilder = new SpannableStringBuilder(str);
    }

    /**
     * @param rgb 颜色
     *            整段字符
     * @return
     */
    public TextStyleBuilder colorRGB(@NonNull final int[] rgb) {
        // Colours the whole text. rgb must hold at least three entries, read as red, green and
        // blue, each from 0 to 255.
        styleBuilder.setSpan(new ForegroundColorSpan(Color.rgb(rgb[0], rgb[1], rgb[2])), 0, str.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    /**
     * @param rgb   颜色
     * @param start 开始位置
     * @param end   结束位置
     * @return
     */
    public TextStyleBuilder colorRGB(@NonNull final int[] rgb, @NonNull final int start, @NonNull final int end) {
        // Reversed ranges or ranges outside 0..length throw Error, not an Exception, so catch
        // (Exception) does not stop them. start equal to end passes and gives an empty span.
        if (start < 0 || end < 0 || start > end || end > str.length() || start > str.length()) {
            throw new Error("给定的start end 有错误!");
        }
        styleBuilder.setSpan(new ForegroundColorSpan(Color.rgb(rgb[0], rgb[1], rgb[2])), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    public void complite(final TextView tv) {
        if (styleBuilder != null) {
            tv.setText(styleBuilder);
        }
    }

    /**
     * @param sizeSp 字体大小
     * @param start  开始位置
     * @param end    结束位置
     * @return
     */
    public TextStyleBuilder setSize(@NonNull final int sizeSp, @NonNull final int start, @NonNull final int end) {
        if (start < 0 || end < 0 || start > end || end > str.length() || start > str.length()) {
            throw new Error("给定的start end 有错误!");
        }
        // EXCLUSIVE_EXCLUSIVE, unlike the colour spans, so text inserted at either edge does not
        // take the size.
        styleBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(context, sizeSp)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * @param rgb   颜色
     * @param sizeSp 字体大小
     * @param start 开始位置
     * @param end   结束位置
     * @return
     */
    public TextStyleBuilder setSpanStyle(@NonNull final int[] rgb, @NonNull final int sizeSp, @NonNull final int start, @NonNull final int end) {
        // Colour runs first, and both calls check the same range, so a bad range throws before any
        // span is added.
        colorRGB(rgb, start, end);
        setSize(sizeSp, start, end);
        return this;
    }
}
