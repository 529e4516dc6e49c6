package com.brivitia.winshop;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.renritor.renrenhudong.testing.TestBackend;
import com.shehuan.nicedialog.BaseNiceDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * The hotel screens as a user reaches them: the home opened by its route, the screens it starts,
 * taps on what shows, and the dialogs that open.
 */
final class HotelScreens {
    static final double LAT = 22.5431, LNG = 114.0579;

    private HotelScreens() {
    }

    /**
     * Keeps Glide's image loads on this machine: the detail screen names an outside avatar URL, which
     * a test must not fetch. Loads from other hosts fail, and the screen shows its placeholder.
     */
    static void localImagesOnly(Context context) {
        Glide.get(context).getRegistry().prepend(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        return new LoadData<>(url, "127.0.0.1".equals(Uri.parse(url.toStringUrl()).getHost())
                                ? new HttpUrlFetcher(url, 2500) : new OutsideHost());
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static final class OutsideHost implements DataFetcher<InputStream> {
        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            callback.onLoadFailed(new IOException("not fetched in a test: an outside host"));
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    /** The hotel home as the home tab opens it: its route with the located city and position. */
    static MainActivity openHome(Application app) {
        ARouter.getInstance().build("/winshop/MainActivity").withString("city", "深圳市").withString("district", "福田区")
                .withDouble("lat", LAT).withDouble("lng", LNG).navigation(app);
        return next(MainActivity.class, app);
    }

    /** Sets up the activity the app started last, which must be of the given type. */
    static <T extends Activity> T next(Class<T> type, Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a view a second after the last tap (the app drops quick double taps), then lets the app
     * handle it.
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    /** Lays the whole list out, as scrolling through it would. */
    static RecyclerView layoutAll(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    /** Taps a day of the calendar, days from today. */
    static String tapDay(View calendar, int days) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        RecyclerView list = layoutAll((RecyclerView) ((ViewGroup) calendar).getChildAt(0));
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            if (cell.hasOnClickListeners() && String.valueOf(day.get(Calendar.DAY_OF_MONTH)).equals(((TextView) cell).getText().toString())) {
                tap(cell);
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
            }
        }
        throw new AssertionError("no day " + days + " days from today");
    }

    /** The first view under root showing exactly this text. */
    static TextView withText(View root, String text) throws Exception {
        until(() -> find(root, text) != null);
        return find(root, text);
    }

    /** Taps the text where it reacts: the text itself or the row holding it. */
    static void tapText(View root, String text) throws Exception {
        View view = withText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the NiceDialog the activity opened last, once it shows. */
    static View niceDialog(FragmentActivity activity) throws Exception {
        until(() -> lastNiceDialog(activity) != null && lastNiceDialog(activity).getView() != null);
        return lastNiceDialog(activity).getView();
    }

    private static Fragment lastNiceDialog(FragmentActivity activity) {
        Fragment last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseNiceDialog) {
                last = f;
            }
        }
        return last;
    }

    /** Waits until the list has this many rows, and lays them all out. */
    static RecyclerView rows(View list, int count) throws Exception {
        RecyclerView recycler = (RecyclerView) list;
        until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count);
        return layoutAll(recycler);
    }

    /**
     * Lets the app run, its clock too (the refresh layout starts loading after its animation),
     * until the condition holds; at most 10 s.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        TestBackend.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }
}
