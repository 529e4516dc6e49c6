// Stand-in for the yuyh ImageSelector's ISNav (an image picker library served by no registry):
// opens the stand-in's picker list or camera screen for a result. The list answers RESULT_OK with
// the "result" extra, an ArrayList<String> of the picked images' paths; the camera answers with
// "result", the photo's path. Cropped images are new JPEG files in the app's cache folder.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class).putExtra("config", config), requestCode);
    }

    public void toCameraActivity(Activity activity, ISCameraConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ISCameraActivity.class).putExtra("config", config),
                requestCode);
    }
}
