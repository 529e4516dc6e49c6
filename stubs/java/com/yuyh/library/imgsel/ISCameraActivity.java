// Stand-in for the yuyh ImageSelector's camera screen (see ISNav): asks the device's camera app
// for a photo, saves it (centre-cropped when the config asks) and hands its path back as the
// "result" extra; without a camera app or a photo it cancels.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yuyh.library.imgsel.config.ISCameraConfig;

import java.io.IOException;

public class ISCameraActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photo != null) {
            ISCameraConfig config = (ISCameraConfig) getIntent().getSerializableExtra("config");
            try {
                String path = Images.save(this, photo);
                if (config != null && config.needCrop) {
                    String cropped = Images.crop(this, path, config.aspectX, config.aspectY, config.outputX, config.outputY);
                    path = cropped != null ? cropped : path;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", path));
            } catch (IOException ignored) {
                // the photo could not be written: cancelled
            }
        }
        finish();
    }
}
