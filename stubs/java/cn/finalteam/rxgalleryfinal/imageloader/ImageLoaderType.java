// Stand-in for RxGalleryFinal's ImageLoaderType: the gallery's image loader (the stand-in's
// gallery always loads with the served Glide).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
