package com.renritor.renrenhudong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renritor.renrenhudong.testing.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The start command (README): the app in its host, Robolectric, against the backend stand-in. It
 * gives the device a position in 深圳, launches the manifest's launcher as Android does and goes
 * through the start (splash, guide, host setting, password login) to the main screen's five tabs,
 * printing the texts each screen shows and saving a PNG of it in target/start. Loads from any host but this machine are refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the screens shown so far; it becomes a two-digit prefix, so the PNG files sort in the
     * order the screens appeared.
     */
    private int shown;

    @Test
    public void run() throws Exception {
        // Started directly rather than through TestBackend.start; its url is typed into the host
        // setting screen further down.
        StandInServer server = StandInServer.start();
        List<URI> outside = new ArrayList<>();
        // Kept so finally can put it back; without that, later tests in the same JVM would still
        // route through the refusing selector.
        ProxySelector given = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // a load from another host goes to a closed loopback port
            @Override
            public List<Proxy> select(URI uri) {
                // The host is compared as a literal, so a URL naming "localhost" counts as outside
                // and is refused.
                if ("127.0.0.1".equals(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                System.out.println("-- refused, not on this machine: " + uri);
                // Each refused URI is recorded rather than thrown, so the walk continues and the
                // assertion after finally lists all of them.
                outside.add(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // Sets the "CHANNEL" meta-data the package manager reports for the app to "TE", before
            // any activity is launched.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("CHANNEL", "TE");
            Location shenzhen = new Location(LocationManager.GPS_PROVIDER); // the device's position, as a tester sets an emulator's
            shenzhen.setLatitude(22.5431);
            shenzhen.setLongitude(114.0579);
            shenzhen.setTime(System.currentTimeMillis());
            // The fix is given to the shadow LocationManager before the launch, so it is already
            // there when the app asks for a position.
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(shenzhen);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(launcher);
            // Three seconds of looper time let messages the first screen posted with delays run
            // before it is captured.
            wait(Duration.ofSeconds(3));
            show(screen);
            screen = next();
            ViewPager pager = screen.findViewById(R.id.guide_vp);
            // getCount() - 1 is the last guide page's index; the start button is clicked there.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            show(screen);
            screen.findViewById(R.id.guide_tv_start).performClick();
            screen = next();
            screen.findViewById(R.id.rb).performClick();
            ((EditText) screen.findViewById(R.id.etApi)).setText(server.url());
            ((EditText) screen.findViewById(R.id.etM)).setText(server.url().replaceAll("/$", ""));
            show(screen);
            screen.findViewById(R.id.btn).performClick();
            screen = next();
            ((EditText) screen.findViewById(R.id.et_phoneNumber)).setText("13800000001");
            ((EditText) screen.findViewById(R.id.et_passWord)).setText("abc123");
            show(screen);
            screen.findViewById(R.id.tv_login).performClick();
            screen = next();
            // The five tab buttons are clicked in a fixed order, each given two seconds for its
            // loads before its capture.
            for (int tab : new int[]{R.id.rbMainPage, R.id.rbChat, R.id.rbFind, R.id.rbOrder, R.id.rbMine}) {
                screen.findViewById(tab).performClick();
                wait(Duration.ofSeconds(2));
                show(screen);
            }
        } finally {
            server.stop();
            ProxySelector.setDefault(given);
        }
        // Checked only after finally, so the server and the proxy selector are restored even when
        // it fails.
        assertTrue("loads from other hosts: " + outside, outside.isEmpty());
    }

    private Activity open(Intent intent) throws Exception {
        // The intent must name a component; the launcher intent and the intents of started
        // activities carry one, which is resolved to the activity class.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the new activity through its lifecycle until it is resumed and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity next() throws Exception {
        // A one-element array lets the lambda store the intent it found, since a lambda can
        // capture only effectively final locals.
        Intent[] started = new Intent[1];
        TestBackend.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // A permission request shows up as a started activity with this action; every name asked
        // is granted and next runs again, which also covers several requests in a row.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started[0].getAction())) {
            String[] asked = started[0].getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("-- the user allows " + String.join(", ", asked));
            shadowOf(app).grantPermissions(asked);
            return next();
        }
        return open(started[0]);
    }

    private static void wait(Duration time) throws Exception {
        // The deadline is on the wall clock while each round moves the looper's clock 100 ms, so
        // the looper may run further ahead than the requested time.
        long end = System.currentTimeMillis() + time.toMillis();
        TestBackend.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return System.currentTimeMillis() > end;
        });
    }

    private void show(Activity screen) throws Exception {
        // Half a second of looper time lets pending layout and loads run before texts and pixels
        // are read.
        wait(Duration.ofMillis(500));
        View decor = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        // For example, the third screen shown, if it is a MainActivity, is named
        // "03-MainActivity".
        String name = String.format("%02d-%s", ++shown, screen.getClass().getSimpleName());
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        // The latest toast may come from an earlier screen; it is printed whenever one exists.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Native graphics mode makes draw produce real pixels; the qualifiers give a 360x640 dp
        // screen at xhdpi, which is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        // mkdirs does nothing once the folder exists; the path is relative to the working
        // directory.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText contributes its hint instead, so blank fields still show what they
            // ask for.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            // The hint may be null, and texts that are only whitespace are dropped.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        // Children are visited depth-first in child order, so texts appear in the order of the
        // view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
