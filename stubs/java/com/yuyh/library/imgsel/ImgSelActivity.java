// Stand-in for the yuyh ImageSelector's picker list screen (see ISNav): a grid of the device's
// images, led by a camera cell when the config asks for it. With single select a tap picks the
// image; with multi select taps mark up to maxNum images and the confirm button hands them back.
// A picked image is centre-cropped first when the config asks for a crop.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImgSelActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private ISListConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private BaseAdapter adapter;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra("config");
        if (config == null) {
            config = new ISListConfig.Builder().build();
        }
        if (Build.VERSION.SDK_INT >= 21 && config.statusBarColor != 0) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        images.addAll(Images.onDevice(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);

        TextView title = new TextView(this);
        title.setText(config.title != null ? config.title : getString(R.string.is_title));
        title.setTextSize(18);
        title.setTextColor(config.titleColor != 0 ? config.titleColor : Color.WHITE);
        title.setBackgroundColor(config.titleBgColor != 0 ? config.titleBgColor : Color.DKGRAY);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.is_no_image);
            empty.setPadding(pad, pad, pad, pad);
            root.addView(empty);
        }
        // All images sit in one flat grid here, unlike ImageSelector, which groups them by folder
        // and offers a folder chooser.
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new Cells();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (config.needCamera && position == 0) {
                    try {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } catch (ActivityNotFoundException ignored) {
                        // no camera app on the device
                    }
                    return;
                }
                String path = images.get(position - (config.needCamera ? 1 : 0));
                if (!config.multiSelect) {
                    picked.add(path);
                    finishWithPicked();
                } else if (picked.contains(path)) {
                    picked.remove(path);
                } else if (picked.size() < config.maxNum) {
                    picked.add(path);
                }
                showPicked();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        confirm = new Button(this);
        if (config.btnBgColor != 0) {
            confirm.setBackgroundColor(config.btnBgColor);
        }
        if (config.btnTextColor != 0) {
            confirm.setTextColor(config.btnTextColor);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!picked.isEmpty()) {
                    finishWithPicked();
                }
            }
        });
        confirm.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        root.addView(confirm);
        showPicked();
        setContentView(root);
    }

    private void showPicked() {
        confirm.setText(getString(R.string.is_confirm_count, picked.size(), config.maxNum));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stub takes the camera app's small preview bitmap from the "data" extra, unlike
        // ImageSelector, which has the camera write a full-size photo to a file it names.
        Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photo != null) {
            try {
                picked.add(Images.save(this, photo));
                finishWithPicked();
            } catch (IOException ignored) {
                // the photo could not be written; the list stays open
            }
        }
    }

    /** Hands back the picked paths (cropped first when asked) as the "result" extra. */
    private void finishWithPicked() {
        ArrayList<String> result = new ArrayList<>();
        for (String path : picked) {
            String cropped = null;
            // The crop here is a fixed centre crop with no screen for the user, applied to each
            // picked image even in multi select, unlike ImageSelector, which opens the system crop
            // screen and only for a single pick.
            if (config.needCrop) {
                try {
                    cropped = Images.crop(this, path, config.aspectX, config.aspectY, config.outputX, config.outputY);
                } catch (IOException ignored) {
                    // the original is handed back instead
                }
            }
            result.add(cropped != null ? cropped : path);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        finish();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (config.needCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbsListView.LayoutParams size = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(110));
            if (config.needCamera && position == 0) {
                TextView camera = new TextView(ImgSelActivity.this);
                camera.setText(R.string.is_camera);
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.GRAY);
                camera.setLayoutParams(size);
                return camera;
            }
            String path = images.get(position - (config.needCamera ? 1 : 0));
            ImageView image = new ImageView(ImgSelActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(size);
            int border = picked.contains(path) ? dp(4) : dp(1);
            image.setPadding(border, border, border, border);
            image.setBackgroundColor(picked.contains(path)
                    ? (config.btnBgColor != 0 ? config.btnBgColor : Color.BLUE) : Color.WHITE);
            ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
            Glide.with(ImgSelActivity.this).load(path)
                    .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(image);
            return image;
        }
    }
}
