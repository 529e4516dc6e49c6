// Stand-in for NiceDialog (com.shehuan.nicedialog): the dialog's views, found by id.
package com.shehuan.nicedialog;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

/**
 * Offers only the cached view lookup, without the library's helpers such as setText and
 * setOnClickListener.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View view) {
        convertView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
