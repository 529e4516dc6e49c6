/*
 * Binds the search screen's views into fields of WinShopSearchActivity and sends taps on five of
 * them to its onViewClicked(View) method. The constructor finds, casts and stores each view under
 * a root view. Clickable views get a debouncing listener and are remembered here, and a single
 * unbind call releases the fields and detaches those listeners.
 */
package com.brivitia.winshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiiu.filter.DropDownMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WinShopSearchActivity_ViewBinding implements Unbinder {
  private WinShopSearchActivity target;

  /**
   * Views given listeners, kept so that unbind can remove those listeners.
   */
  private View dateLayoutClickTarget;

  private View backBtnClickTarget;

  private View searchTextViewClickTarget;

  private View searchTextClickTarget;

  private View planchLayoutClickTarget;

  @UiThread
  public WinShopSearchActivity_ViewBinding(WinShopSearchActivity target) {
    // Searches from the decor view, so the activity's layout must already be in its window when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WinShopSearchActivity_ViewBinding(final WinShopSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchRecycler = Utils.findRequiredViewAsType(source, R.id.search_label_recycler, "field 'searchRecycler'", RecyclerView.class);
    // The quoted text names the field and method in the exception thrown when the dateLayout id is
    // absent.
    view = Utils.findRequiredView(source, R.id.dateLayout, "field 'dateLayout' and method 'onViewClicked'");
    // Throws if the view with id dateLayout is not a RelativeLayout.
    target.dateLayout = Utils.castView(view, R.id.dateLayout, "field 'dateLayout'", RelativeLayout.class);
    dateLayoutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five listeners call the same method with the tapped view, so onViewClicked must
        // itself distinguish dateLayout, backBtn, searchTextView, searchText and planchLayout.
        target.onViewClicked(clickedView);
      }
    });
    // The id search_win_recycler fills winSearchRecyle here, while search_label_recycler fills
    // searchRecycler.
    target.winSearchRecyle = Utils.findRequiredViewAsType(source, R.id.search_win_recycler, "field 'winSearchRecyle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", Button.class);
    backBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
    view = Utils.findRequiredView(source, R.id.searchTextView, "field 'searchTextView' and method 'onViewClicked'");
    target.searchTextView = Utils.castView(view, R.id.searchTextView, "field 'searchTextView'", TextView.class);
    searchTextViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchText, "field 'searchText' and method 'onViewClicked'");
    target.searchText = Utils.castView(view, R.id.searchText, "field 'searchText'", TextView.class);
    searchTextClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.leavelText = Utils.findRequiredViewAsType(source, R.id.leavelText, "field 'leavelText'", TextView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", ImageView.class);
    target.leaveDateText = Utils.findRequiredViewAsType(source, R.id.leaveDateText, "field 'leaveDateText'", TextView.class);
    target.livelDateText = Utils.findRequiredViewAsType(source, R.id.livelDateText, "field 'livelDateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.planchLayout, "field 'planchLayout' and method 'onViewClicked'");
    target.planchLayout = Utils.castView(view, R.id.planchLayout, "field 'planchLayout'", LinearLayout.class);
    planchLayoutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The SmartRefreshLayout with id mFilterContentView is stored in the field refreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.mFilterContentView, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinShopSearchActivity target = this.target;
    // A second unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the view fields lets the views be collected, and the activity sees null in them
    // afterwards.
    target.searchRecycler = null;
    target.dateLayout = null;
    target.winSearchRecyle = null;
    target.backBtn = null;
    target.dropDownMenu = null;
    target.searchTextView = null;
    target.searchText = null;
    target.leavelText = null;
    target.emptyImg = null;
    target.leaveDateText = null;
    target.livelDateText = null;
    target.planchLayout = null;
    target.refreshLayout = null;

    // Each listener captures target, so leaving it attached would keep the activity reachable from
    // the views and able to receive taps.
    dateLayoutClickTarget.setOnClickListener(null);
    dateLayoutClickTarget = null;
    backBtnClickTarget.setOnClickListener(null);
    backBtnClickTarget = null;
    searchTextViewClickTarget.setOnClickListener(null);
    searchTextViewClickTarget = null;
    searchTextClickTarget.setOnClickListener(null);
    searchTextClickTarget = null;
    planchLayoutClickTarget.setOnClickListener(null);
    planchLayoutClickTarget = null;
  }
}
