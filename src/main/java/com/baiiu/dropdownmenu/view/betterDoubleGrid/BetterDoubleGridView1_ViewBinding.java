/*
 * Connects BetterDoubleGridView1's annotated fields and click handlers to the views in its
 * inflated layout, looking each one up by id. A missing view fails during construction. Each
 * button gets a debounced listener. Unbind detaches those listeners and nulls the fields.
 */
package com.baiiu.dropdownmenu.view.betterDoubleGrid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitia.winshop.R;

public class BetterDoubleGridView1_ViewBinding implements Unbinder {
  private BetterDoubleGridView1 target;

  /**
   * Kept so unbind can remove the click listener from the OK button.
   */
  private View view2131427998;

  private View view2131428081;

  @UiThread
  public BetterDoubleGridView1_ViewBinding(BetterDoubleGridView1 target) {
    this(target, target);
  }

  @UiThread
  public BetterDoubleGridView1_ViewBinding(final BetterDoubleGridView1 target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.leftListView = Utils.findRequiredViewAsType(source, R.id.leftListView, "field 'leftListView'", ListView.class);
    // One lookup serves the field and both annotated methods; the description string appears only
    // in the error raised if the view is absent.
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn', method 'onClick', and method 'clickDone'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
    view2131427998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClick runs before clickDone, so BtnClickListener.confirmClickListener is notified
        // before FilterUrl is written and OnFilterDoneListener is called.
        target.onClick(clicked);
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'onClick'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    view2131428081 = view;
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
    BetterDoubleGridView1 target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.leftListView = null;
    target.okBtn = null;
    target.resetBtn = null;

    // Removing the listeners stops the anonymous classes from holding the view after unbinding.
    view2131427998.setOnClickListener(null);
    view2131427998 = null;
    view2131428081.setOnClickListener(null);
    view2131428081 = null;
  }
}
