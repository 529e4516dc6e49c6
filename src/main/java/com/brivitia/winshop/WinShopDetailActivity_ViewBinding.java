/*
 * Binds the views of the shop detail layout into fields of WinShopDetailActivity and routes taps
 * on eleven of them to its single onClick(View) method, following Butterknife's Unbinder contract.
 * The constructor looks up each view by resource id under a root view, casts it to the field's
 * type and stores it on the activity. Clickable views also get a debouncing listener, and this
 * class keeps them in its own fields. The activity calls unbind once, when its views go away,
 * which nulls every bound field and detaches every listener. Between construction and unbind, the
 * activity and this object share the bound views.
 */
package com.brivitia.winshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitia.commonlibrary.widget.MarqueeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class WinShopDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. Unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private WinShopDetailActivity target;

  /**
   * Each ...ClickTarget field keeps the view a listener was attached to, so unbind can detach it
   * even where the activity has no field for that view.
   */
  private View htmlTextClickTarget;

  private View hotelAmenitiesLayoutClickTarget;

  private View phoneImgClickTarget;

  private View collectionBtnClickTarget;

  private View customServiceBtnClickTarget;

  private View levelDateLayoutClickTarget;

  private View showListImg1ClickTarget;

  private View lookAllTextClickTarget;

  private View tvFindWinClickTarget;

  /**
   * detailBtn, detailBtn1 and tv_find_win are bound for clicks only, so these fields are the only
   * references this class keeps to them.
   */
  private View detailBtnClickTarget;

  private View detailBtn1ClickTarget;

  @UiThread
  public WinShopDetailActivity_ViewBinding(WinShopDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's window. If the content view is not set before this runs, the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WinShopDetailActivity_ViewBinding(final WinShopDetailActivity target, View source) {
    // Stored first so that unbind can later clear this same activity's fields.
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source. The quoted text names the field
    // and method in that error, so it should match the activity's members.
    view = Utils.findRequiredView(source, R.id.html_text, "field 'html_text' and method 'onClick'");
    // castView throws if the found view is not a TextView, so changing the widget type in the
    // layout also requires changing the field type.
    target.html_text = Utils.castView(view, R.id.html_text, "field 'html_text'", TextView.class);
    htmlTextClickTarget = view;
    // Butterknife's debouncing listener drops a tap that arrives before the main thread runs the
    // re-enable it posted after the previous tap. That flag is shared by all such listeners, so
    // near-simultaneous taps on two bound views also produce just one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the tapped view itself, so onClick can tell the eleven sources apart only from
        // the view it receives, for example by its id. A tap on collection_btn arrives as
        // onClick(collectionBtn).
        target.onClick(clickedView);
      }
    });
    // Field names do not always follow the ids: search_label_recycler fills searchRecycler and
    // search_win_recycler fills homeRecycle. When tracing a layout element, search by its id.
    target.searchRecycler = Utils.findRequiredViewAsType(source, R.id.search_label_recycler, "field 'searchRecycler'", RecyclerView.class);
    target.searchRecycler1 = Utils.findRequiredViewAsType(source, R.id.search_label_recycler1, "field 'searchRecycler1'", RecyclerView.class);
    target.homeRecycle = Utils.findRequiredViewAsType(source, R.id.search_win_recycler, "field 'homeRecycle'", RecyclerView.class);
    target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.commentRecycle, "field 'commentRecycle'", RecyclerView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'userImg'", ImageView.class);
    target.winShopNameText = Utils.findRequiredViewAsType(source, R.id.winShopNameText, "field 'winShopNameText'", TextView.class);
    target.amentiesRecy = Utils.findRequiredViewAsType(source, R.id.base_amenities_recycle, "field 'amentiesRecy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hotel_amenities_layout, "field 'hotelAmenitiesLayout' and method 'onClick'");
    target.hotelAmenitiesLayout = Utils.castView(view, R.id.hotel_amenities_layout, "field 'hotelAmenitiesLayout'", RelativeLayout.class);
    hotelAmenitiesLayoutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.recommentRecycle = Utils.findRequiredViewAsType(source, R.id.recomment_win_recycler, "field 'recommentRecycle'", RecyclerView.class);
    target.topTitleLayout = Utils.findRequiredViewAsType(source, R.id.topTitleLayout, "field 'topTitleLayout'", RelativeLayout.class);
    target.nestedScollView = Utils.findRequiredViewAsType(source, R.id.nestedScollView, "field 'nestedScollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.phoneImg, "field 'phoneImg' and method 'onClick'");
    target.phoneImg = Utils.castView(view, R.id.phoneImg, "field 'phoneImg'", ImageButton.class);
    phoneImgClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mareTextView = Utils.findRequiredViewAsType(source, R.id.mareTextView, "field 'mareTextView'", MarqueeTextView.class);
    target.imgNums = Utils.findRequiredViewAsType(source, R.id.imgNums, "field 'imgNums'", TextView.class);
    target.winTypeDesc = Utils.findRequiredViewAsType(source, R.id.winTypeDesc, "field 'winTypeDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collection_btn, "field 'collectionBtn' and method 'onClick'");
    target.collectionBtn = Utils.castView(view, R.id.collection_btn, "field 'collectionBtn'", Button.class);
    collectionBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.shop_item_type = Utils.findRequiredViewAsType(source, R.id.shop_item_type, "field 'shop_item_type'", TextView.class);
    target.shop_item_vip = Utils.findRequiredViewAsType(source, R.id.shop_item_vip, "field 'shop_item_vip'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
    target.petAnimText = Utils.findRequiredViewAsType(source, R.id.petAnimText, "field 'petAnimText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.custom_service_btn, "field 'custom_service_btn' and method 'onClick'");
    target.custom_service_btn = Utils.castView(view, R.id.custom_service_btn, "field 'custom_service_btn'", Button.class);
    customServiceBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.startDateText = Utils.findRequiredViewAsType(source, R.id.startDateText, "field 'startDateText'", TextView.class);
    target.endDateText = Utils.findRequiredViewAsType(source, R.id.endDateText, "field 'endDateText'", TextView.class);
    // The SmartRefreshLayout with id mFilterContentView is stored in the field refreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.mFilterContentView, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.levelTimes = Utils.findRequiredViewAsType(source, R.id.levelTimes, "field 'levelTimes'", TextView.class);
    target.startEndText = Utils.findRequiredViewAsType(source, R.id.startEndDesc, "field 'startEndText'", TextView.class);
    target.endEndText = Utils.findRequiredViewAsType(source, R.id.endEndDesc, "field 'endEndText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.levelDateLayout, "field 'levelDateLayout' and method 'onClick'");
    target.levelDateLayout = Utils.castView(view, R.id.levelDateLayout, "field 'levelDateLayout'", RelativeLayout.class);
    levelDateLayoutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.showListImg1, "field 'showListImg1' and method 'onClick'");
    target.showListImg1 = Utils.castView(view, R.id.showListImg1, "field 'showListImg1'", ImageView.class);
    showListImg1ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // R.id.banner is bound to the field banner1, not to a field named banner.
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner1'", Banner.class);
    view = Utils.findRequiredView(source, R.id.lookAllText, "field 'lookAllText' and method 'onClick'");
    target.lookAllText = Utils.castView(view, R.id.lookAllText, "field 'lookAllText'", TextView.class);
    lookAllTextClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // A method-only binding: the view is found and given a listener, but no activity field
    // receives it. It is never cast, so any View type is accepted here.
    view = Utils.findRequiredView(source, R.id.tv_find_win, "method 'onClick'");
    tvFindWinClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn, "method 'onClick'");
    detailBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailBtn1, "method 'onClick'");
    detailBtn1ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WinShopDetailActivity target = this.target;
    // Rejects a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared right away so this object stops referencing the activity once unbinding starts.
    this.target = null;

    // Nulling the activity's view fields lets the views be collected while the activity lives on.
    // Any use of these fields after unbind sees null.
    target.html_text = null;
    target.searchRecycler = null;
    target.searchRecycler1 = null;
    target.homeRecycle = null;
    target.commentRecycle = null;
    target.userImg = null;
    target.winShopNameText = null;
    target.amentiesRecy = null;
    target.hotelAmenitiesLayout = null;
    target.recommentRecycle = null;
    target.topTitleLayout = null;
    target.nestedScollView = null;
    target.phoneImg = null;
    target.mareTextView = null;
    target.imgNums = null;
    target.winTypeDesc = null;
    target.collectionBtn = null;
    target.shop_item_type = null;
    target.shop_item_vip = null;
    target.dateText = null;
    target.petAnimText = null;
    target.custom_service_btn = null;
    target.startDateText = null;
    target.endDateText = null;
    target.refreshLayout = null;
    target.levelTimes = null;
    target.startEndText = null;
    target.endEndText = null;
    target.levelDateLayout = null;
    target.showListImg1 = null;
    target.banner1 = null;
    target.lookAllText = null;

    // Listeners are detached because each anonymous listener captures the final target. A view
    // outliving this binding would otherwise keep the activity reachable and could still deliver
    // onClick.
    htmlTextClickTarget.setOnClickListener(null);
    htmlTextClickTarget = null;
    hotelAmenitiesLayoutClickTarget.setOnClickListener(null);
    hotelAmenitiesLayoutClickTarget = null;
    phoneImgClickTarget.setOnClickListener(null);
    phoneImgClickTarget = null;
    collectionBtnClickTarget.setOnClickListener(null);
    collectionBtnClickTarget = null;
    customServiceBtnClickTarget.setOnClickListener(null);
    customServiceBtnClickTarget = null;
    levelDateLayoutClickTarget.setOnClickListener(null);
    levelDateLayoutClickTarget = null;
    showListImg1ClickTarget.setOnClickListener(null);
    showListImg1ClickTarget = null;
    lookAllTextClickTarget.setOnClickListener(null);
    lookAllTextClickTarget = null;
    tvFindWinClickTarget.setOnClickListener(null);
    tvFindWinClickTarget = null;
    detailBtnClickTarget.setOnClickListener(null);
    detailBtnClickTarget = null;
    detailBtn1ClickTarget.setOnClickListener(null);
    detailBtn1ClickTarget = null;
  }
}
