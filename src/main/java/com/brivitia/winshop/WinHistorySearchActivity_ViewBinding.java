/*
 * Connects WinHistorySearchActivity's fields to views found under a root view, looking up each id
 * and casting it to the field's type. Clicks on the back, clear, search and delete views are
 * routed to the activity's onViewClicked through debouncing listeners. unbind clears the fields
 * and detaches those listeners, and it can succeed only once.
 */
package com.brivitia.winshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

public class WinHistorySearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private WinHistorySearchActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View viewBackBtn;
  private View viewCloseSearchBtn;
  private View viewSearchOpration;
  private View viewDelBtn;

  @UiThread
  public WinHistorySearchActivity_ViewBinding(WinHistorySearchActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WinHistorySearchActivity_ViewBinding(final WinHistorySearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", Button.class);
    viewBackBtn = view;
    // The debouncing listener ignores rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.contentEdit, "field 'contentEdit'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.historyTag = Utils.findRequiredViewAsType(source, R.id.historyTag, "field 'historyTag'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.closeSearchBtn, "field 'closeSearchBtn' and method 'onViewClicked'");
    target.closeSearchBtn = Utils.castView(view, R.id.closeSearchBtn, "field 'closeSearchBtn'", Button.class);
    viewCloseSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchOpration, "field 'searchOpration' and method 'onViewClicked'");
    target.searchOpration = Utils.castView(view, R.id.searchOpration, "field 'searchOpration'", TextView.class);
    viewSearchOpration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delBtn, "field 'delBtn' and method 'onViewClicked'");
    target.delBtn = Utils.castView(view, R.id.delBtn, "field 'delBtn'", Button.class);
    viewDelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_history = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rl_history'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinHistorySearchActivity target = this.target;
    // A second call fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.contentEdit = null;
    target.recyclerView = null;
    target.historyTag = null;
    target.closeSearchBtn = null;
    target.searchOpration = null;
    target.delBtn = null;
    target.rl_history = null;

    // Removing the listeners drops the views' references to the activity, which each anonymous
    // listener holds.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewCloseSearchBtn.setOnClickListener(null);
    viewCloseSearchBtn = null;
    viewSearchOpration.setOnClickListener(null);
    viewSearchOpration = null;
    viewDelBtn.setOnClickListener(null);
    viewDelBtn = null;
  }
}
