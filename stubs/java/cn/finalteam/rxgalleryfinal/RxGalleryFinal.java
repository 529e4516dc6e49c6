// Stand-in for RxGalleryFinal (an image gallery/cropper library served by no registry): the
// builder the app configures, then openGallery() shows GalleryActivity. A single pick goes to the
// subscriber as an ImageRadioResultEvent and, with crop(), is centre-cropped to the chosen aspect
// ratio (the whole image with free-style crop) into the crop folder under DCIM, whose file goes to
// the RxGalleryListener's radio listener; a multi pick goes to the subscriber as an
// ImageMultipleResultEvent.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;

public class RxGalleryFinal {
    /** The gallery that openGallery() showed last. */
    static RxGalleryFinal open;

    final Context context;
    boolean multiple;
    boolean crop;
    boolean freeStyleCrop;
    AspectRatio aspectRatio;
    int maxSize = 9;
    final List<MediaBean> selected = new ArrayList<>();
    RxBusResultDisposable<Object> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Pick images (the only media the stand-in's gallery shows). */
    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    public RxGalleryFinal cropAspectRatioOptions(int selectedIndex, AspectRatio... ratios) {
        aspectRatio = ratios[selectedIndex];
        return this;
    }

    /** The gestures of the crop screen; the stand-in crops without one. */
    public RxGalleryFinal cropAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
        return this;
    }

    public RxGalleryFinal cropFreeStyleCropEnabled(boolean enabled) {
        freeStyleCrop = enabled;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** The images marked when the gallery opens. */
    public RxGalleryFinal selected(List<MediaBean> selected) {
        this.selected.addAll(selected);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RxGalleryFinal subscribe(RxBusResultDisposable<?> subscriber) {
        this.subscriber = (RxBusResultDisposable<Object>) subscriber;
        return this;
    }

    public void openGallery() {
        open = this;
        Intent intent = new Intent(context, GalleryActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
