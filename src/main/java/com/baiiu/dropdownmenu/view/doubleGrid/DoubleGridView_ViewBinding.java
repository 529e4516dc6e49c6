/*
 * Binds three child views of a DoubleGridView by id into its fields and clears them again on
 * unbind. The constructor must run before unbind, and unbind may run only once.
 */
package com.baiiu.dropdownmenu.view.doubleGrid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitia.winshop.R;

public class DoubleGridView_ViewBinding implements Unbinder {
  private DoubleGridView target;

  @UiThread
  public DoubleGridView_ViewBinding(DoubleGridView target) {
    // Uses the target view itself as the root in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public DoubleGridView_ViewBinding(DoubleGridView target, View source) {
    this.target = target;

    target.mTopGrid = Utils.findRequiredViewAsType(source, R.id.grid_top, "field 'mTopGrid'", GridViewInScrollView.class);
    target.mBottomGrid = Utils.findRequiredViewAsType(source, R.id.grid_bottom, "field 'mBottomGrid'", GridViewInScrollView.class);
    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoubleGridView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopGrid = null;
    target.mBottomGrid = null;
    target.bt_confirm = null;
  }
}
