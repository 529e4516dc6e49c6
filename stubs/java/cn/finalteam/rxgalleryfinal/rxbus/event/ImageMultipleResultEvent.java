// Stand-in for RxGalleryFinal's ImageMultipleResultEvent: the images picked in a multi-pick
// gallery (an ArrayList, which the app casts to).
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageMultipleResultEvent {
    private final ArrayList<MediaBean> result;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        this.result = new ArrayList<>(result);
    }

    public List<MediaBean> getResult() {
        return result;
    }
}
