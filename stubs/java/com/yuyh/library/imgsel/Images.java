// Part of the yuyh ImageSelector stand-in (see ISNav): the device's images (MediaStore and the
// Pictures and DCIM folders), saving a camera photo, and the centre crop.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Images {

    /** Paths of the device's images, MediaStore's newest first, then those of the folders. */
    static List<String> onDevice(Context context) {
        Set<String> paths = new LinkedHashSet<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        } catch (RuntimeException ignored) {
            // no media provider or no permission: the folders below still count
        }
        addFolder(paths, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 2);
        addFolder(paths, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);
        return new ArrayList<>(paths);
    }

    private static void addFolder(Set<String> paths, File folder, int depth) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && depth > 0) {
                addFolder(paths, file, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                paths.add(file.getPath());
            }
        }
    }

    static String save(Context context, Bitmap bitmap) throws IOException {
        File folder = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(folder, "imgsel_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The middle of the image at path with the aspect aspectX:aspectY, scaled to outputX x outputY; null if unreadable. */
    static String crop(Context context, String path, int aspectX, int aspectY, int outputX, int outputY)
            throws IOException {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = w * aspectY / aspectX;
        if (cropH > h) {
            cropH = h;
            cropW = h * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        return save(context, Bitmap.createScaledBitmap(cropped, outputX, outputY, true));
    }
}
