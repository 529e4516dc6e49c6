/*
 * Connects MainActivity to its layout views. It finds the two buttons and stores them in
 * MainActivity's fields, and sends clicks from those buttons and from the back and order-list
 * views to MainActivity.onClick. The click listeners are ButterKnife's debouncing listeners, which
 * drop rapid repeat clicks. unbind reverses all of this exactly once.
 */
package com.brivitia.goonmodules.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitia.goonmodules.R;

/**
 * The four view fields are kept only so that unbind can detach their listeners later.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View view;
    private View view2;
    private View view3;
    private View view4;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the search root, so the ids are looked up across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // findRequiredView fails with an exception if the id is not in the layout, so every one of
        // the four ids must exist in MainActivity's layout.
        View view = Utils.findRequiredView(source, R.id.flyBtn, "field 'flyBtn' and method 'onClick'");
        target.flyBtn = Utils.castView(view, R.id.flyBtn, "field 'flyBtn'", Button.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.trainBtn, "field 'trainBtn' and method 'onClick'");
        target.trainBtn = Utils.castView(view2, R.id.trainBtn, "field 'trainBtn'", Button.class);
        this.view2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back and order-list views only receive a click listener; no MainActivity field is
        // assigned for them.
        View view3 = Utils.findRequiredView(source, R.id.backImg1, "method 'onClick'");
        this.view3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.orderList1, "method 'onClick'");
        this.view4 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind call finds target already null and throws, so unbind may run only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flyBtn = null;
        target.trainBtn = null;

        // Listeners are removed as well as references, so that a click arriving after unbind
        // cannot call into the released activity.
        this.view.setOnClickListener(null);
        this.view = null;
        this.view2.setOnClickListener(null);
        this.view2 = null;
        this.view3.setOnClickListener(null);
        this.view3 = null;
        this.view4.setOnClickListener(null);
        this.view4 = null;
    }
}
