/*
 * Produces a blurred copy of a bitmap by shrinking it to 40% per side and running the RenderScript
 * blur intrinsic over the small copy. The result keeps the reduced size, e.g. 1000×600 in gives
 * 400×240 out.
 */
package com.renritor.renrenhudong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 模糊图片工具类
 *
 */
public class BlurBitmap {

    private static final float BITMAP_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 15f;

    public static Bitmap blur(Context context, Bitmap bitmap){

        // A 1-pixel side gives 0.4, which rounds to 0, and createScaledBitmap rejects a zero size;
        // sides of 2 pixels or more stay above zero.
        int width = Math.round(bitmap.getWidth() * BITMAP_SCALE);
        int height = Math.round(bitmap.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);

        //第二个参数Element，这里不做特殊要求，则用U8_4()即可
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // 模糊度
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);

        // Destroying both allocations, the script and the context after copyTo frees their native
        // memory once the pixels are back in outputBitmap.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
