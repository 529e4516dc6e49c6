/*
 * Connects HotelOrderActivity's views and back-button click to the activity, and disconnects them
 * again. The constructor finds each required view by id inside the source view, which is the
 * window's decor view when only the activity is given. It assigns recyclerView, refreshLayout and
 * emptyImg, then routes back_btn clicks to target.onClick through a DebouncingOnClickListener.
 * unbind sets those same fields to null and removes that listener.
 */
package com.brivitia.winshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HotelOrderActivity_ViewBinding implements Unbinder {
  private HotelOrderActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back button.
   */
  private View view7f0b0049;

  @UiThread
  public HotelOrderActivity_ViewBinding(HotelOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelOrderActivity_ViewBinding(final HotelOrderActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.orderRecycle, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.mFilterContentView, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view7f0b0049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelOrderActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyImg = null;

    view7f0b0049.setOnClickListener(null);
    view7f0b0049 = null;
  }
}
