/*
 * Bitmap helpers: screenshot the visible window below the status bar and title bar, write a bitmap
 * to a JPEG and register it with the media scanner, turn any Drawable into a bitmap, and
 * recompress an image file in place.
 */
package com.brivitia.commonlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具类：截屏、保存到相册、压缩
 */
public class BitmapUtil {

    /**
     * 截取当前页面，去掉状态栏和顶部headerHeight像素高的标题栏
     */
    public static Bitmap getBitmapFromActivity(Activity activity, int headerHeight) {
        View decor = activity.getWindow().getDecorView();
        // Width and height are at least 1 because createBitmap rejects zero, as happens before the
        // window is laid out.
        Bitmap full = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(full));
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // Status bar height from the visible frame plus the title height: with a 72-pixel status
        // bar and headerHeight 144 on a 1920-pixel view, the crop starts at 216 and keeps 1704
        // rows.
        int top = Math.max(frame.top, 0) + headerHeight;
        // A crop at or past the bottom would leave no rows, so the uncropped bitmap is returned
        // instead.
        if (top <= 0 || top >= full.getHeight()) {
            return full;
        }
        return Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
    }

    /**
     * 存成JPEG文件并通知媒体库，使它出现在相册里
     */
    public static boolean saveBitmap2Gallery(Context context, Bitmap bitmap, String path) {
        File file = new File(path);
        // Creates any missing folders so that the FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Runs after the try block has closed the stream, so the scanner sees the complete file.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        return true;
    }

    public static Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size, such as plain colours, report -1 and get a 1×1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 按给定格式和质量重新压缩图片文件(覆盖原文件)
     */
    public static void compress(Bitmap.CompressFormat format, int quality, String path) {
        // The whole image is decoded first because opening the same path for output truncates the
        // file.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            // A path that is not a decodable image is left untouched.
            return;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
