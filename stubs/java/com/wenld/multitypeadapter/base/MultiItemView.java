// Stand-in for MultiTypeAdapter (com.wenld.multitypeadapter): the layout and binding of one kind of item.
package com.wenld.multitypeadapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

public abstract class MultiItemView<T> {

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void onBindViewHolder(@NonNull ViewHolder holder, @NonNull T item, int position);
}
