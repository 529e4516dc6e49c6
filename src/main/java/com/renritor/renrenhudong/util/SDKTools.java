package com.renritor.renrenhudong.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loading images of the server into views.
 */
public class SDKTools {

    public static void showImagesToView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
