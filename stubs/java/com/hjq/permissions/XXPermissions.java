// Stand-in for XXPermissions (com.hjq.permissions): asks the Activity (a FragmentActivity) for runtime permissions,
// through a headless fragment that receives the system's answer, and reports the answer to an OnPermission.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {

    private static final int REQUEST_CODE = 0x5e7;
    private final Activity activity;
    private final Set<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            report(callback, missing, false);
            return;
        }
        // The cast below works only for a FragmentActivity, and any other Activity fails it with
        // ClassCastException, while the library asks through a fragment that a plain Activity can
        // hold.
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.names = missing.toArray(new String[0]);
        fragment.all = permissions.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null)
                .commitAllowingStateLoss();
    }

    /** Reports the granted ones (with all = whether nothing was denied), then the denied ones if any. */
    private void report(OnPermission callback, List<String> denied, boolean quick) {
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, quick);
        }
    }

    /** Asks the system once it is attached, and removes itself when the answer is in. */
    public static class RequestFragment extends Fragment {
        OnPermission callback;
        String[] names;
        String[] all;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < asked.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                    quick |= !activity.shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            XXPermissions request = new XXPermissions(activity);
            request.permissions.addAll(Arrays.asList(all));
            request.report(callback, denied, quick);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
