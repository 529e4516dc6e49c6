// Stand-in for RxGalleryFinal's RxGalleryListener: holds the app's listeners of the gallery.
package cn.finalteam.rxgalleryfinal.ui;

import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryListener {
    private static final RxGalleryListener INSTANCE = new RxGalleryListener();
    private IRadioImageCheckedListener radioListener;
    private IMultiImageCheckedListener multiListener;

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    public void setRadioImageCheckedListener(IRadioImageCheckedListener listener) {
        radioListener = listener;
    }

    public IRadioImageCheckedListener getRadioImageCheckedListener() {
        return radioListener;
    }

    public void setMultiImageCheckedListener(IMultiImageCheckedListener listener) {
        multiListener = listener;
    }

    public IMultiImageCheckedListener getMultiImageCheckedListener() {
        return multiListener;
    }
}
