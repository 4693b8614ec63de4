/*
 * Renders text as a 410 by 410 black-and-white QR bitmap with ZXing's QRCodeWriter, encoding the
 * text as UTF-8.
 */
package com.valdelia.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码工具类
 */
public class QRcodeUtils {
    static final int QR_WIDTH = 410, QR_HEIGHT = 410;

    /***
     * 生成不带Logo的二维码
     *
     * @param content 字符串内容
     * @return Bitmap
     */
    public static Bitmap createImage(Context context, String content) {
        Bitmap bitmap = null;
        try {
            // 需要引入core包
            QRCodeWriter writer = new QRCodeWriter();
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // Lets non-Latin text such as Chinese be encoded as UTF-8 bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix bm = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

            int w = bm.getWidth();
            int h = bm.getHeight();
            int[] pixels = new int[w * h];

            // Fills pixels row by row. bm.get takes column then row, and the pixel at row 2,
            // column 3 lands at index 2 * 410 + 3 = 823. Set modules become opaque black and the
            // rest opaque white.
            for (int r = 0; r < h; ++r)
                for (int c = 0; c < w; ++c)
                    if (bm.get(c, r))
                        pixels[r * w + c] = 0xff000000;
                    else
                        pixels[r * w + c] = 0xffffffff;


            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
