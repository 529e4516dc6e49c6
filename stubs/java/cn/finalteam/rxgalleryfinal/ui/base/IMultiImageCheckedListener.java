// Stand-in for RxGalleryFinal's IMultiImageCheckedListener: told each mark and unmark in a
// multi-pick gallery, and each mark refused because maxSize images are marked.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IMultiImageCheckedListener {
    /** t is the MediaBean; checked tells whether it is now marked. */
    void selectedImg(Object t, boolean checked);

    void selectedImgMax(Object t, boolean checked, int maxSize);
}
