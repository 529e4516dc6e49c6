/*
 * Builds Glide RequestOptions presets that pair a crop or fit step with rounded corners. Each
 * preset uses one drawable as both placeholder and error image, so callers apply a preset to a
 * load without repeating the setup.
 */
package com.brivitia.catering.util.glideUtil;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivitia.catering.R;

public class GlideUtil {



    /**
     * RoundedCorners takes its radius in pixels, so the 12 here is 12 px whatever the screen
     * density.
     */
    public static RequestOptions getDefaultOption() {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(12));
        options.error(R.mipmap.icon_default_200x164);//图片加载失败后，显示的图片
        options.placeholder(R.mipmap.icon_default_200x164);
        return options;
    }

    public static RequestOptions getDefaultOption(int round, int errorId) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(round));
        // The given transformations run in order: the image is center-cropped to the target size
        // first, then the corners of the cropped result are rounded.
        options.transforms(new CenterCrop(), new RoundedCorners(round));
        options.error(errorId);//图片加载失败后，显示的图片
        options.placeholder(errorId);
        return options;
    }

    public static RequestOptions getFitCenterOption(int round, int errorId) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(round));
        // FitCenter scales the whole image to fit inside the target, so the corners of the scaled
        // image are rounded instead of a cropped one.
        options.transforms(new FitCenter(), new RoundedCorners(round));
        options.error(errorId);//图片加载失败后，显示的图片
        options.placeholder(errorId);
        return options;
    }

    /**
     *  添加变换
     *
     * @param dp 是设置圆角的弧度，也就是圆角的半径
     */
    public static RequestOptions getCenterRoundOption(Context context, int dp, int errorId){
        // Only GlideRoundTransform is applied, with no crop or fit step, and that class decides
        // how dp becomes a radius.
        RequestOptions options = new RequestOptions();
        options.transform(new GlideRoundTransform(context, dp));
        options.error(errorId);//图片加载失败后，显示的图片
        options.placeholder(errorId);
        return options;
    }
}
