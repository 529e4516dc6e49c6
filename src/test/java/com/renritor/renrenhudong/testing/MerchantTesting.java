package com.renritor.renrenhudong.testing;


import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cn.finalteam.rxgalleryfinal.GalleryActivity;

import com.renritor.renrenhudong.listener.OnCropListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

import standin.server.StandInServer;

/**
 * The merchant jobs' way in: the agent of the seeds (赵六, user 4, who pushed the shops) logged in
 * against the stand-in, a photo on the device for the gallery, and picking it as the user does.
 */
public final class MerchantTesting {
    public static final String AGENT = "4";

    private MerchantTesting() {
    }

    public static StandInServer start(Application app) throws IOException {
        TestApp.resetStatic(OnCropListener.class, "onCropListener"); // the crops of earlier tests' screens
        StandInServer server = TestBackend.start(app, AGENT);
        ChatTesting.init(app, server);
        return server;
    }

    /** A small photo in the device's Pictures folder, where the gallery finds it. */
    public static File photo(String name, int color) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File photo = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Taps the picture slot and picks the first photo of the gallery it opens (cropped by the gallery). */
    public static void pick(Activity screen, View slot) throws Exception {
        pick(screen, slot, false);
    }

    private static void pick(Activity screen, View slot, boolean many) throws Exception {
        if (!new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shop.jpg").isFile()) {
            photo("shop.jpg", Color.rgb(200, 120, 40));
        }
        slot.performClick();
        Intent opened = ChatTesting.next(screen);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, opened).setup().get();
        GridView grid = findGrid(gallery.getWindow().getDecorView());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        if (many) {
            ((android.view.ViewGroup) grid.getParent()).getChildAt(((android.view.ViewGroup) grid.getParent()).indexOfChild(grid) + 1).performClick();
        }
        TestBackend.until(gallery::isFinishing);
    }

    /** Taps a slot of several pictures, marks the first photo of the gallery and confirms. */
    public static void pickMany(Activity screen, View slot) throws Exception {
        pick(screen, slot, true);
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The screen the activity started last is of that type; it is started and set up. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent intent = ChatTesting.next(from);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return ChatTesting.launch(type, intent);
    }

}
