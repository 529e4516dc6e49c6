/*
 * Binds MainActivity's views and clicks with ButterKnife. The two-argument constructor looks up
 * each view id under a root view and stores the cast view in a field of the activity. For twenty
 * of those views it also installs a debouncing click listener that forwards to the single handler
 * target.onViewClicked(v). Six of the clickable views have no activity field and are held only
 * here. The twenty listener-carrying views are kept in this class's own fields so that unbind can
 * detach them; unbind then nulls every target field, and it may run only once per binding.
 */
package com.brivitia.winshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zhouwei.mzbanner.MZBannerView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and cleared to null by unbind,
   * which uses that null to detect a second unbind.
   */
  private MainActivity target;

  /**
   * Each View field below keeps one view that received a click listener, so unbind can remove the
   * listener without searching the view tree again. These fields are written only in the
   * constructor and nulled only in unbind.
   */
  private View backLayoutView;

  private View myNearLayoutView;

  private View threeAddressLayoutView;

  private View tvFindWinView;

  private View selectPriceLayoutView;

  private View levelDateLayoutView;

  private View winIcon2View;

  private View distCityLayoutView;

  private View tuijianDescView;

  private View twoMoveIntoView;

  private View weekTextView;

  private View twoCityNameView;

  private View shopNameView;

  private View backImg2View;

  private View twoTitle1View;

  private View winShopLayoutView;

  private View orderList1View;

  private View orderList2View;

  private View twoTitle2View;

  private View twoRightRowIcon4View;

  /**
   * Uses the window's decor view as the search root, so an id anywhere in the activity's window
   * can be found. The activity's content must already be inflated, or the first required lookup
   * throws.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order and stop at the first failure. A missing id or a view of the
   * wrong class makes ButterKnife throw IllegalStateException, with the quoted description string
   * naming the field or method. One bad layout id therefore aborts the whole binding and leaves
   * the earlier fields already set on the activity.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch holder reused for every view that needs both a field and a listener: the raw view is
    // found first, then cast into the field, then remembered and wired.
    View view;
    // backImg is read from R.id.backImg1 and gets no listener, unlike backImg2 further down.
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg1, "field 'backImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", RelativeLayout.class);
    backLayoutView = view;
    // DebouncingOnClickListener runs doClick only while its enabled flag is set, and it re-enables
    // the flag by posting to the view. That flag is shared by all such listeners, so a second tap
    // on any bound view before the post runs is dropped. The listener captures the final target
    // parameter rather than the field, so it still points at the activity after unbind clears the
    // field, until the listener is detached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view in this binding calls this same handler, so onViewClicked must tell
        // them apart by v.getId().
        target.onViewClicked(v);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_goods, "field 'tabLayout'", TabLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tabTwoLayout = Utils.findRequiredViewAsType(source, R.id.tabTwoLayout, "field 'tabTwoLayout'", LinearLayout.class);
    target.tabOneLayout = Utils.findRequiredViewAsType(source, R.id.tabOneLayout, "field 'tabOneLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.myNearLayout, "field 'myNearLayout' and method 'onViewClicked'");
    target.myNearLayout = Utils.castView(view, R.id.myNearLayout, "field 'myNearLayout'", RelativeLayout.class);
    myNearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.threeAddressLayout, "field 'threeAddressLayout' and method 'onViewClicked'");
    target.threeAddressLayout = Utils.castView(view, R.id.threeAddressLayout, "field 'threeAddressLayout'", RelativeLayout.class);
    threeAddressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_win, "field 'tv_find_win' and method 'onViewClicked'");
    target.tv_find_win = Utils.castView(view, R.id.tv_find_win, "field 'tv_find_win'", TextView.class);
    tvFindWinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // topBanner comes from R.id.cater_banner and must be an MZBannerView, while banner above must
    // be the other library's Banner. Swapping either id in the layout makes the cast throw.
    target.topBanner = Utils.findRequiredViewAsType(source, R.id.cater_banner, "field 'topBanner'", MZBannerView.class);
    target.offerRecyclerView = Utils.findRequiredViewAsType(source, R.id.offer_win_recycler, "field 'offerRecyclerView'", RecyclerView.class);
    target.win_label_recycler = Utils.findRequiredViewAsType(source, R.id.win_label_recycler, "field 'win_label_recycler'", RecyclerView.class);
    target.shopRecyclerView = Utils.findRequiredViewAsType(source, R.id.win_shop_recycler, "field 'shopRecyclerView'", RecyclerView.class);
    target.selectPriceText = Utils.findRequiredViewAsType(source, R.id.selectPriceText, "field 'selectPriceText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectPriceLayout, "field 'selectPriceLayout' and method 'onViewClicked'");
    target.selectPriceLayout = Utils.castView(view, R.id.selectPriceLayout, "field 'selectPriceLayout'", RelativeLayout.class);
    selectPriceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.levelDateLayout, "field 'levelDateLayout' and method 'onViewClicked'");
    target.levelDateLayout = Utils.castView(view, R.id.levelDateLayout, "field 'levelDateLayout'", RelativeLayout.class);
    levelDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cityNameText = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'cityNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.winIcon2, "field 'winIcon2' and method 'onViewClicked'");
    target.winIcon2 = Utils.castView(view, R.id.winIcon2, "field 'winIcon2'", ImageView.class);
    winIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field names and ids do not match here: leaveInText is bound to R.id.title2 and leaveOutText
    // to R.id.levelTitle, so the pairing is set only by these calls.
    target.leaveInText = Utils.findRequiredViewAsType(source, R.id.title2, "field 'leaveInText'", TextView.class);
    target.leaveOutText = Utils.findRequiredViewAsType(source, R.id.levelTitle, "field 'leaveOutText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.distCityLayout, "field 'distCityLayout' and method 'onViewClicked'");
    target.distCityLayout = Utils.castView(view, R.id.distCityLayout, "field 'distCityLayout'", RelativeLayout.class);
    distCityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.threeAddressText = Utils.findRequiredViewAsType(source, R.id.threeAddressText, "field 'threeAddressText'", TextView.class);
    target.nearbyText = Utils.findRequiredViewAsType(source, R.id.nearbyText, "field 'nearbyText'", TextView.class);
    target.nearAddressText = Utils.findRequiredViewAsType(source, R.id.nearAddressText, "field 'nearAddressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tuijianDesc, "field 'tuijianDesc' and method 'onViewClicked'");
    target.tuijianDesc = Utils.castView(view, R.id.tuijianDesc, "field 'tuijianDesc'", TextView.class);
    tuijianDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.nestedScollView = Utils.findRequiredViewAsType(source, R.id.nestedScollView, "field 'nestedScollView'", NestedScrollView.class);
    // backLayout1 is a plain field with no click listener, unlike backLayout.
    target.backLayout1 = Utils.findRequiredViewAsType(source, R.id.backLayout1, "field 'backLayout1'", RelativeLayout.class);
    target.levelHouseDate = Utils.findRequiredViewAsType(source, R.id.levelHouseDate, "field 'levelHouseDate'", TextView.class);
    target.houseDate = Utils.findRequiredViewAsType(source, R.id.houseDate, "field 'houseDate'", TextView.class);
    target.levelTimes = Utils.findRequiredViewAsType(source, R.id.levelTimes, "field 'levelTimes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.two_move_into, "field 'two_move_into' and method 'onViewClicked'");
    target.two_move_into = Utils.castView(view, R.id.two_move_into, "field 'two_move_into'", TextView.class);
    twoMoveIntoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekText, "field 'weekText' and method 'onViewClicked'");
    target.weekText = Utils.castView(view, R.id.weekText, "field 'weekText'", TextView.class);
    weekTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.twoCityName, "field 'twoCityName' and method 'onViewClicked'");
    target.twoCityName = Utils.castView(view, R.id.twoCityName, "field 'twoCityName'", TextView.class);
    twoCityNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // refreshLayout is read from R.id.win_Shop_refresh. Resource ids are case sensitive, so the
    // capital S must match the layout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.win_Shop_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The field is shopNameText, but both the id and the remembered view shopNameView follow
    // R.id.shopName.
    view = Utils.findRequiredView(source, R.id.shopName, "field 'shopNameText' and method 'onViewClicked'");
    target.shopNameText = Utils.castView(view, R.id.shopName, "field 'shopNameText'", TextView.class);
    shopNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.descLayout, "field 'descLayout'", RelativeLayout.class);
    target.cityTitle = Utils.findRequiredViewAsType(source, R.id.cityTitle, "field 'cityTitle'", TextView.class);
    target.titleDesc = Utils.findRequiredViewAsType(source, R.id.titleDesc, "field 'titleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImg2, "field 'backImg2' and method 'onViewClicked'");
    target.backImg2 = Utils.castView(view, R.id.backImg2, "field 'backImg2'", ImageView.class);
    backImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, views get only a click listener: the description names just the method, and
    // the activity holds no field for them. The reference kept in this class is the only one the
    // binding has.
    view = Utils.findRequiredView(source, R.id.twoTitle1, "method 'onViewClicked'");
    twoTitle1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.winShopLayout, "method 'onViewClicked'");
    winShopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderList1, "method 'onViewClicked'");
    orderList1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderList2, "method 'onViewClicked'");
    orderList2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_title2, "method 'onViewClicked'");
    twoTitle2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.twoRightRowIcon4, "method 'onViewClicked'");
    twoRightRowIcon4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the binding. The target is read and cleared first, so a second call finds null and
   * throws rather than touching views twice. Subclasses overriding this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the old views be collected even if the activity object
    // lives on.
    target.backImg = null;
    target.backLayout = null;
    target.tabLayout = null;
    target.banner = null;
    target.tabTwoLayout = null;
    target.tabOneLayout = null;
    target.myNearLayout = null;
    target.threeAddressLayout = null;
    target.tv_find_win = null;
    target.topBanner = null;
    target.offerRecyclerView = null;
    target.win_label_recycler = null;
    target.shopRecyclerView = null;
    target.selectPriceText = null;
    target.selectPriceLayout = null;
    target.levelDateLayout = null;
    target.cityNameText = null;
    target.winIcon2 = null;
    target.leaveInText = null;
    target.leaveOutText = null;
    target.distCityLayout = null;
    target.threeAddressText = null;
    target.nearbyText = null;
    target.nearAddressText = null;
    target.tuijianDesc = null;
    target.nestedScollView = null;
    target.backLayout1 = null;
    target.levelHouseDate = null;
    target.houseDate = null;
    target.levelTimes = null;
    target.two_move_into = null;
    target.weekText = null;
    target.twoCityName = null;
    target.refreshLayout = null;
    target.shopNameText = null;
    target.descLayout = null;
    target.cityTitle = null;
    target.titleDesc = null;
    target.backImg2 = null;

    // Removing each listener drops the anonymous DebouncingOnClickListener, and with it the
    // activity reference the view held through it. These fields are non-null here because the
    // constructor completed; a failed constructor never yields an instance to unbind.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    myNearLayoutView.setOnClickListener(null);
    myNearLayoutView = null;
    threeAddressLayoutView.setOnClickListener(null);
    threeAddressLayoutView = null;
    tvFindWinView.setOnClickListener(null);
    tvFindWinView = null;
    selectPriceLayoutView.setOnClickListener(null);
    selectPriceLayoutView = null;
    levelDateLayoutView.setOnClickListener(null);
    levelDateLayoutView = null;
    winIcon2View.setOnClickListener(null);
    winIcon2View = null;
    distCityLayoutView.setOnClickListener(null);
    distCityLayoutView = null;
    tuijianDescView.setOnClickListener(null);
    tuijianDescView = null;
    twoMoveIntoView.setOnClickListener(null);
    twoMoveIntoView = null;
    weekTextView.setOnClickListener(null);
    weekTextView = null;
    twoCityNameView.setOnClickListener(null);
    twoCityNameView = null;
    shopNameView.setOnClickListener(null);
    shopNameView = null;
    backImg2View.setOnClickListener(null);
    backImg2View = null;
    twoTitle1View.setOnClickListener(null);
    twoTitle1View = null;
    winShopLayoutView.setOnClickListener(null);
    winShopLayoutView = null;
    orderList1View.setOnClickListener(null);
    orderList1View = null;
    orderList2View.setOnClickListener(null);
    orderList2View = null;
    twoTitle2View.setOnClickListener(null);
    twoTitle2View = null;
    twoRightRowIcon4View.setOnClickListener(null);
    twoRightRowIcon4View = null;
  }
}
