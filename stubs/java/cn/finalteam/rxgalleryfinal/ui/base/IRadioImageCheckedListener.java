// Stand-in for RxGalleryFinal's IRadioImageCheckedListener: told the cropped image's file after a
// single pick with crop, and asked whether the gallery then closes.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    /** t is the cropped image's File. */
    void cropAfter(Object t);

    boolean isActivityFinish();
}
