// Stand-in for CardStackView (com.loopeer.cardstack): the cards of a CardStackView, made and filled from a list.
package com.loopeer.cardstack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class StackAdapter<T> {

    private final LayoutInflater layoutInflater;
    private final List<T> data = new ArrayList<>();
    private CardStackView view;

    public StackAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    protected abstract CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void bindView(T data, int position, CardStackView.ViewHolder holder);

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /** The stack shows these cards from now on, all closed. */
    public void updateData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        if (view != null) {
            view.rebuild();
        }
    }

    int getItemCount() {
        return data.size();
    }

    CardStackView.ViewHolder createAndBind(ViewGroup parent, int position) {
        CardStackView.ViewHolder holder = onCreateView(parent, 0);
        bindView(data.get(position), position, holder);
        return holder;
    }

    void attach(CardStackView view) {
        this.view = view;
    }
}
