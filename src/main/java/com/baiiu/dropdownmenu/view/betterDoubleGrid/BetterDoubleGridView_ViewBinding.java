/*
 * Connects BetterDoubleGridView's recyclerView, leftListView and button fields to the views in its
 * layout, looking each one up by id. Each button gets a debounced click listener that routes to a
 * single onClick method. Unbind detaches those listeners and nulls the fields.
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

public class BetterDoubleGridView_ViewBinding implements Unbinder {
  private BetterDoubleGridView target;

  /**
   * Kept so unbind can remove the click listener from the OK button.
   */
  private View view2131427998;

  private View view2131428081;

  @UiThread
  public BetterDoubleGridView_ViewBinding(BetterDoubleGridView target) {
    this(target, target);
  }

  @UiThread
  public BetterDoubleGridView_ViewBinding(final BetterDoubleGridView target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.leftListView = Utils.findRequiredViewAsType(source, R.id.leftListView, "field 'leftListView'", ListView.class);
    // Unlike the BetterDoubleGridView1 binding, OK is tied only to onClick here; no second method
    // follows it.
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
    view2131427998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The debounced wrapper forwards the tapped view, so onClick can tell OK from reset by its
        // id.
        target.onClick(clicked);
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
    BetterDoubleGridView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.leftListView = null;
    target.okBtn = null;
    target.resetBtn = null;

    // The listeners are cleared along with the fields, so the views stop calling into the target.
    view2131427998.setOnClickListener(null);
    view2131427998 = null;
    view2131428081.setOnClickListener(null);
    view2131428081 = null;
  }
}
