// Stand-in for MultiTypeAdapter (com.wenld.multitypeadapter): a RecyclerView adapter over a list of mixed items,
// each shown by the MultiItemView registered for its class.
package com.wenld.multitypeadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.wenld.multitypeadapter.base.MultiItemView;
import com.wenld.multitypeadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final List<Class<?>> classes = new ArrayList<>();
    private final List<MultiItemView<?>> views = new ArrayList<>();
    private List<?> items = new ArrayList<>();

    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull MultiItemView<T> view) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            views.set(index, view);
        } else {
            classes.add(clazz);
            views.add(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The index of the first registered class the item is an instance of. */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int index = classes.indexOf(item.getClass());
        for (int i = 0; index < 0 && i < classes.size(); i++) {
            if (classes.get(i).isInstance(item)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new IllegalStateException("no MultiItemView registered for " + item.getClass().getName());
        }
        return index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(views.get(viewType).getLayoutId(), parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MultiItemView<Object> view = (MultiItemView<Object>) views.get(holder.getItemViewType());
        view.onBindViewHolder(holder, items.get(position), position);
    }
}
