// Stand-in for the JPush Android SDK's JPushInterface (push service; not served by any registry).
// There is no push server here: the alias the app gives is kept in the app's preferences, and
// notifications reach the app only as the broadcasts its own receiver handles.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Keeps the device's push alias ("" clears it) and tells the callback, if any, that it is set. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
