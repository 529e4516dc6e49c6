/*
 * Builds QR code bitmaps with ZXing, optionally with a logo drawn scaled in the center. The two
 * full-parameter methods encode the content into a BitMatrix, using optional character set, error
 * correction and margin hints. They then paint each module in the foreground or background color
 * into an ARGB_8888 bitmap; the logo variant passes that bitmap on to addLogo. The two short
 * overloads supply a square size, UTF-8, level L, zero margin and opaque black on white. Empty
 * content, negative sizes and a WriterException yield null.
 */
package com.brivitia.chat.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * description:生成二维码图片
 */
public class QRCodePictureUtil {
    /**
     * 生成二维码图片
     *
     * @param content           首先是二维码内容，可以是网址，可以是电话号码，可以是一段文字（注意特殊字符）
     * @param width             二维码的宽度，注意这个宽度是图片像素宽度
     * @param height            二维码的高度，注意这个高度是图片像素高度
     * @param CHARACTER_SET     字符集
     * @param ERROR_CORRECTION  二维码的纠错级别
     * @param MARGIN            二维码的空白边距
     * @param BLACK             二维码前景色
     * @param WHITE             二维码背景色
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String CHARACTER_SET, String ERROR_CORRECTION, String MARGIN,
                                            int BLACK, int WHITE) {
        if (TextUtils.isEmpty(content)) {// 如果字符串为空
            return null;
        }
        if (width < 0 || height < 0) {// 二维码的宽度和高度不能小于0
            return null;
        }

        try {
            // Hints are added only for non-empty strings, so a null or empty argument leaves
            // ZXing's default for that setting.
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();

            if (!TextUtils.isEmpty(CHARACTER_SET)) {
                hst.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
            }

            if (!TextUtils.isEmpty(ERROR_CORRECTION)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ERROR_CORRECTION);
            }

            if (!TextUtils.isEmpty(MARGIN)) {
                hst.put(EncodeHintType.MARGIN, MARGIN);
            }

            // The loops below read the matrix only within the requested width by height.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            // One int color per output pixel, stored row by row.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: with width 300, the bit at x 5, y 2 goes to 2*300+5 =
                        // 605.
                        pixels[y * width + x] = BLACK;
                    } else {
                        pixels[y * width + x] = WHITE;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array holds tightly packed rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // The exception is printed and control falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 向二维码中间添加logo图片(图片合并)
     *
     * @param src 原图片
     * @param logo logo图片
     * @param ratio logo占原图的比例，超出0~1时使用0.2
     * @return
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float ratio) {
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        // An out-of-range ratio becomes 0.2; e.g. the 20.0f passed by the short logo overload is
        // replaced by 0.2.
        if (ratio < 0 || ratio > 1) {
            ratio = 0.2f;
        }

        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // Draws onto a fresh bitmap, so src itself is left unchanged.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        int logo_x = srcWidth / 2;
        int logo_y = srcHeight / 2;
        // Scaling is about the center, so the centered logo ends up at ratio times the source size
        // on each axis: with src 400x400, logo 100x100 and ratio 0.2 the scale is 0.8 and the logo
        // covers 160 to 240, i.e. 80 pixels.
        canvas.scale(srcWidth * ratio / logoWidth, srcHeight * ratio / logoHeight, logo_x, logo_y);
        // Offsetting by half the logo size puts its center on the scale pivot, which keeps it
        // centered after scaling.
        canvas.drawBitmap(logo, logo_x - logoWidth / 2, logo_y - logoHeight / 2, null);
        return bitmap;
    }


    /**
     * 生成二维码的图片（二维码中间可以添加其他图片，例如logo)
     *
     * @param content               首先是二维码内容，可以是网址，可以是电话号码，可以是一段文字（注意特殊字符）
     * @param width                 二维码的宽度，注意这个宽度是图片像素宽度
     * @param height                二维码的高度，注意这个高度是图片像素高度
     * @param CHARACTER_SET         字符集
     * @param ERROR_CORRECTION      二维码的纠错级别
     * @param MARGIN                二维码的空白边距
     * @param BLACK                 二维码前景色
     * @param WHITE                 二维码背景色
     * @param logoBitmap            添加的logo图片
     * @param ratio                 logo图片比例
     * @return
     */
    public static Bitmap createQRCodeBitmapWithLogo(String content, int width, int height, String CHARACTER_SET,
                                                    String ERROR_CORRECTION, String MARGIN, int BLACK, int WHITE, Bitmap logoBitmap, float ratio) {
        if (TextUtils.isEmpty(content)) {// 如果字符串为空
            return null;
        }

        if (width < 0 || height < 0) {// 二维码的宽度和高度不能小于0
            return null;
        }

        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();

            if (!TextUtils.isEmpty(CHARACTER_SET)) {
                hst.put(EncodeHintType.CHARACTER_SET, CHARACTER_SET);
            }

            if (!TextUtils.isEmpty(ERROR_CORRECTION)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ERROR_CORRECTION);
            }

            if (!TextUtils.isEmpty(MARGIN)) {
                hst.put(EncodeHintType.MARGIN, MARGIN);
            }

            // Same encoding and pixel painting as createQRCodeBitmap; only the logo step differs.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = BLACK;
                    } else {
                        pixels[y * width + x] = WHITE;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // A null logo skips addLogo and returns the plain code.
            if (null == logoBitmap) {
                return bitmap;
            }
            // addLogo draws into a new bitmap, and that composite is what is returned.
            return addLogo(bitmap, logoBitmap, ratio);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成二维码（最简约的二维码）
     *
     * @param content   二维码内容
     * @param WIDTH     二维码宽度
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int WIDTH) {
        // Square code with UTF-8 text, level L error correction, zero margin, and opaque black on
        // opaque white.
        return createQRCodeBitmap(content, WIDTH, WIDTH, "UTF-8","L", "0",0xff000000, 0xffffffff);
    }

    /**
     * 生成二维码（中间添加logo)
     * @param content   二维码内容
     * @param WIDTH     二维码宽度
     * @param logoBitmap            添加的logo图片
     * @return
     */
    public static Bitmap createQRCodeBitmapWithLogo(String content, int WIDTH, Bitmap logoBitmap) {
        // The ratio 20.0f lies outside 0 to 1, so addLogo uses 0.2 and the logo spans a fifth of
        // each side.
        return createQRCodeBitmapWithLogo(content, WIDTH, WIDTH, "UTF-8","L", "0",0xff000000, 0xffffffff, logoBitmap, 20.0f);
    }

}
