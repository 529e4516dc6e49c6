// Part of the RxGalleryFinal stand-in (see RxGalleryFinal): the gallery screen, a grid of the
// device's images (MediaStore and the Pictures and DCIM folders). A tap picks an image, or marks
// and unmarks it when several are picked; the confirm button hands the marked ones on.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class GalleryActivity extends Activity {
    private RxGalleryFinal gallery;
    private final List<String> images = new ArrayList<>();
    private final List<MediaBean> marked = new ArrayList<>();
    private BaseAdapter adapter;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gallery = RxGalleryFinal.open;
        if (gallery == null) {
            finish();
            return;
        }
        marked.addAll(gallery.selected);
        images.addAll(onDevice());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.gallery_no_image);
            empty.setPadding(dp(12), dp(12), dp(12), dp(12));
            root.addView(empty);
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new Cells();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tap(images.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver(new ImageMultipleResultEvent(marked));
                finish();
            }
        });
        confirm.setVisibility(gallery.multiple ? View.VISIBLE : View.GONE);
        root.addView(confirm);
        showMarked();
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (RxGalleryFinal.open == gallery) {
            RxGalleryFinal.open = null;
        }
    }

    private int indexOf(String path) {
        for (int i = 0; i < marked.size(); i++) {
            if (marked.get(i).getOriginalPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void tap(String path) {
        MediaBean bean = new MediaBean(path);
        if (!gallery.multiple) {
            deliver(new ImageRadioResultEvent(bean));
            IRadioImageCheckedListener listener = RxGalleryListener.getInstance().getRadioImageCheckedListener();
            if (gallery.crop && listener != null) {
                File cropped = crop(path);
                if (cropped != null) {
                    listener.cropAfter(cropped);
                }
                if (!listener.isActivityFinish()) {
                    return;
                }
            }
            finish();
            return;
        }
        IMultiImageCheckedListener listener = RxGalleryListener.getInstance().getMultiImageCheckedListener();
        int index = indexOf(path);
        if (index >= 0) {
            marked.remove(index);
            if (listener != null) {
                listener.selectedImg(bean, false);
            }
        } else if (marked.size() >= gallery.maxSize) {
            if (listener != null) {
                listener.selectedImgMax(bean, false, gallery.maxSize);
            }
        } else {
            marked.add(bean);
            if (listener != null) {
                listener.selectedImg(bean, true);
            }
        }
        showMarked();
    }

    private void showMarked() {
        confirm.setText(getString(R.string.gallery_confirm_count, marked.size(), gallery.maxSize));
        adapter.notifyDataSetChanged();
    }

    private void deliver(Object event) {
        if (gallery.subscriber != null && !gallery.subscriber.isDisposed()) {
            gallery.subscriber.onNext(event);
            gallery.subscriber.onComplete();
        }
    }

    /** The image centre-cropped to the aspect ratio (whole with free-style crop) as a JPEG in the crop folder. */
    private File crop(String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image == null) {
            return null;
        }
        // RxGalleryFinal itself hands cropping to uCrop's interactive screen; this stub crops
        // without any screen. With a fixed ratio it takes the largest centred rectangle: a 1000 by
        // 600 image at 1:1 gives ratio 1 and cropH 1000, which exceeds 600, so the crop is 600 by
        // 600 from x 200, y 0.
        if (gallery.aspectRatio != null && !gallery.freeStyleCrop) {
            int w = image.getWidth();
            int h = image.getHeight();
            float ratio = gallery.aspectRatio.getAspectRatioX() / gallery.aspectRatio.getAspectRatioY();
            int cropW = w;
            int cropH = Math.round(w / ratio);
            if (cropH > h) {
                cropH = h;
                cropW = Math.round(h * ratio);
            }
            image = Bitmap.createBitmap(image, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                RxGalleryFinalApi.cropFolder);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            folder = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), RxGalleryFinalApi.cropFolder);
            folder.mkdirs();
        }
        File file = new File(folder, "IMG_CROP_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Paths of the device's images, MediaStore's newest first, then those of the folders. */
    private List<String> onDevice() {
        Set<String> paths = new LinkedHashSet<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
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

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String path = images.get(position);
            ImageView image = new ImageView(GalleryActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(110)));
            boolean isMarked = indexOf(path) >= 0;
            int border = isMarked ? dp(4) : dp(1);
            image.setPadding(border, border, border, border);
            image.setBackgroundColor(isMarked ? Color.rgb(0x1e, 0x88, 0xe5) : Color.WHITE);
            ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
            Glide.with(GalleryActivity.this).load(path)
                    .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(image);
            return image;
        }
    }
}
