// Stand-in for RxGalleryFinal's RxGalleryFinalApi: where cropped images are saved, a folder
// under the device's DCIM folder (e.g. "quma/image/shop/").
package cn.finalteam.rxgalleryfinal;

public class RxGalleryFinalApi {
    static String cropFolder = "";

    /** The folder for camera photos (the stand-in's gallery takes none). */
    public static void setImgSaveRxSDCard(String folder) {
    }

    public static void setImgSaveRxCropSDCard(String folder) {
        cropFolder = folder;
    }
}
