/*
 * Connects the activity's fields to views found under a root view and routes clicks from six views
 * to its onClick; unbind reverses all of it. Each lookup fails at construction if the layout lacks
 * the id, and the quoted description names the field or method in the error. Views that only take
 * clicks are kept in the click-view fields solely so unbind can detach their listeners.
 */
package com.brivitia.winshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HotelAmenitiesDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HotelAmenitiesDetailActivity target;

    private View backBtnClickView;
    private View loadMoreClickView;
    private View phoneClickView;
    private View addressClickView;
    private View hotelResourceClickView;
    private View findWinClickView;

    @UiThread
    public HotelAmenitiesDetailActivity_ViewBinding(HotelAmenitiesDetailActivity target) {
        // Without an explicit root the activity's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotelAmenitiesDetailActivity_ViewBinding(final HotelAmenitiesDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'onClick'");
        // castView checks the found view's type and reports the field name if it does not match.
        target.back_btn = Utils.castView(view, R.id.back_btn, "field 'back_btn'", Button.class);
        backBtnClickView= view;
        // The debouncing listener ignores clicks that arrive before the previous one has been
        // handled, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Fields with no click method are looked up and cast in one step.
        target.introduceRecycle = Utils.findRequiredViewAsType(source, R.id.introduceRecycle, "field 'introduceRecycle'", RecyclerView.class);
        // The layout id paramsRecycle is bound to the field amentiesRecy, which holds the facility
        // grid.
        target.amentiesRecy = Utils.findRequiredViewAsType(source, R.id.paramsRecycle, "field 'amentiesRecy'", RecyclerView.class);
        target.levelDateText = Utils.findRequiredViewAsType(source, R.id.levelDateText, "field 'levelDateText'", TextView.class);
        target.petText = Utils.findRequiredViewAsType(source, R.id.petText, "field 'petText'", TextView.class);

        view = Utils.findRequiredView(source, R.id.loadMoreText, "field 'loadMoreText' and method 'onClick'");
        target.loadMoreText = Utils.castView(view, R.id.loadMoreText, "field 'loadMoreText'", TextView.class);
        loadMoreClickView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.introduceDesc = Utils.findRequiredViewAsType(source, R.id.introduceDesc, "field 'introduceDesc'", TextView.class);

        view = Utils.findRequiredView(source, R.id.phoneText, "field 'phoneText' and method 'onClick'");
        target.phoneText = Utils.castView(view, R.id.phoneText, "field 'phoneText'", TextView.class);
        phoneClickView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.detailAddress = Utils.findRequiredViewAsType(source, R.id.detailAddress, "field 'detailAddress'", TextView.class);

        // addressImg, hotelResourceText and tv_find_win have no field in the activity, only a
        // listener.
        view = Utils.findRequiredView(source, R.id.addressImg, "method 'onClick'");
        addressClickView= view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.hotelResourceText, "method 'onClick'");
        hotelResourceClickView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_find_win, "method 'onClick'");
        findWinClickView= view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HotelAmenitiesDetailActivity target = this.target;
        // Calling unbind twice throws here instead of failing on the null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree.
        target.back_btn = null;
        target.introduceRecycle = null;
        target.amentiesRecy = null;
        target.levelDateText = null;
        target.petText = null;
        target.loadMoreText = null;
        target.introduceDesc = null;
        target.phoneText = null;
        target.detailAddress = null;

        // Removing each listener breaks the link from the views back to the activity that the
        // anonymous listeners hold.
        backBtnClickView.setOnClickListener(null);
        backBtnClickView = null;
        loadMoreClickView.setOnClickListener(null);
        loadMoreClickView = null;
        phoneClickView.setOnClickListener(null);
        phoneClickView = null;
        addressClickView.setOnClickListener(null);
        addressClickView = null;
        hotelResourceClickView.setOnClickListener(null);
        hotelResourceClickView = null;
        findWinClickView.setOnClickListener(null);
        findWinClickView = null;
    }
}
