/*
 * Connects a reservation screen's fields to views of a layout and sends the clicks of nine views
 * to the screen's one onClick(View). The constructor looks up every view by id, stores it on the
 * target and keeps its own reference to each clickable view. unbind later clears the target's
 * fields and removes each listener. The one-argument constructor searches the window's decor view,
 * so the binding must be built after the layout is set. unbind can run only once.
 */
package com.brivitia.winshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Binds ReservationsActivity's fields to its layout and sends the clicks of its buttons to
 * onClick(View). Written by hand in the form of the checked-in bindings.
 */
public class ReservationsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees that and throws.
   */
  private ReservationsActivity target;

  /**
   * The nine *View fields keep each clickable view so that unbind can remove its listener. Three
   * of them are also target fields (reservationsDate, oprationCloseBtn, roomDetailBtn); the other
   * six are held only here.
   */
  private View reservationsDateLayoutView;

  private View textDetailView;

  private View reservationsDateView;

  private View tvFindWinView;

  private View backBtnView;

  private View houseNumLayoutView;

  private View oprationCloseBtnView;

  private View contactPhoneBtnView;

  private View roomDetailBtnView;

  /**
   * Searches from the activity's decor view, so the content view must already be set or the
   * required lookups fail.
   */
  @UiThread
  public ReservationsActivity_ViewBinding(ReservationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is looked up.
   */
  @UiThread
  public ReservationsActivity_ViewBinding(final ReservationsActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view in turn; each one is saved to its own field before
    // the next lookup overwrites it.
    View view;
    // A required lookup fails when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contactPhone, "field 'contactPhone'", EditText.class);
    // A view that is both a field and a click target is found once and then cast, so the field and
    // the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.reservationsDate, "field 'reservationsDate' and method 'onClick'");
    target.reservationsDate = Utils.castView(view, R.id.reservationsDate, "field 'reservationsDate'", TextView.class);
    reservationsDateView = view;
    // A debouncing listener ignores taps that arrive before it re-enables itself after a click, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick with the tapped view, so the screen tells the
        // views apart by their id.
        target.onClick(p0);
      }
    });
    target.hourseCountText = Utils.findRequiredViewAsType(source, R.id.hourseCountText, "field 'hourseCountText'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.levelDateText = Utils.findRequiredViewAsType(source, R.id.levelDateText, "field 'levelDateText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.priceText, "field 'priceText'", TextView.class);
    target.cancleDesc = Utils.findRequiredViewAsType(source, R.id.cancleDesc, "field 'cancleDesc'", TextView.class);
    target.roomText = Utils.findRequiredViewAsType(source, R.id.roomText, "field 'roomText'", TextView.class);
    target.cancleTimeText = Utils.findRequiredViewAsType(source, R.id.cancleTimeText, "field 'cancleTimeText'", TextView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vipText, "field 'vipText'", TextView.class);
    // Cast to Button, so the view under this id in the layout has to be a Button or a subclass of
    // it.
    view = Utils.findRequiredView(source, R.id.oprationCloseBtn, "field 'oprationCloseBtn' and method 'onClick'");
    target.oprationCloseBtn = Utils.castView(view, R.id.oprationCloseBtn, "field 'oprationCloseBtn'", Button.class);
    oprationCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomDetailBtn, "field 'roomDetailBtn' and method 'onClick'");
    target.roomDetailBtn = Utils.castView(view, R.id.roomDetailBtn, "field 'roomDetailBtn'", Button.class);
    roomDetailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.favourableDesc = Utils.findRequiredViewAsType(source, R.id.favourableDesc, "field 'favourableDesc'", TextView.class);
    target.reservationsDateDesc = Utils.findRequiredViewAsType(source, R.id.reservationsDateDesc, "field 'reservationsDateDesc'", TextView.class);
    target.inputPrice = Utils.findRequiredViewAsType(source, R.id.inputPrice, "field 'inputPrice'", EditText.class);
    // Bound as a plain RecyclerView; this binding sets no adapter or layout manager on it.
    target.roomRecycle = Utils.findRequiredViewAsType(source, R.id.roomRecycle, "field 'roomRecycle'", RecyclerView.class);
    // Found and cast like the other fields, here to the flow layout type.
    target.historyTag = Utils.findRequiredViewAsType(source, R.id.historyTag, "field 'historyTag'", TagFlowLayout.class);
    // From here on the clickable views have no field on the target, so only this binding holds
    // them.
    view = Utils.findRequiredView(source, R.id.reservationsDateLayout, "method 'onClick'");
    reservationsDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textDetail, "method 'onClick'");
    textDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_win, "method 'onClick'");
    tvFindWinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.houseNumLayout, "method 'onClick'");
    houseNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactPhoneBtn, "method 'onClick'");
    contactPhoneBtnView = view;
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
    // The target is copied to a local and the field cleared first, so a repeated call throws
    // IllegalStateException instead of clearing twice.
    ReservationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these 18 fields, the same ones set in the constructor, lets the screen drop its
    // views. A field added to the constructor needs a matching line here, or it keeps its view
    // after unbind.
    target.titleText = null;
    target.contactPhone = null;
    target.reservationsDate = null;
    target.hourseCountText = null;
    target.price = null;
    target.levelDateText = null;
    target.priceText = null;
    target.cancleDesc = null;
    target.roomText = null;
    target.cancleTimeText = null;
    target.vipText = null;
    target.oprationCloseBtn = null;
    target.roomDetailBtn = null;
    target.favourableDesc = null;
    target.reservationsDateDesc = null;
    target.inputPrice = null;
    target.roomRecycle = null;
    target.historyTag = null;

    // Each listener is removed before its reference is dropped, so no view keeps calling the
    // released target. The order among the nine does not matter.
    reservationsDateLayoutView.setOnClickListener(null);
    reservationsDateLayoutView = null;
    textDetailView.setOnClickListener(null);
    textDetailView = null;
    reservationsDateView.setOnClickListener(null);
    reservationsDateView = null;
    tvFindWinView.setOnClickListener(null);
    tvFindWinView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    houseNumLayoutView.setOnClickListener(null);
    houseNumLayoutView = null;
    oprationCloseBtnView.setOnClickListener(null);
    oprationCloseBtnView = null;
    contactPhoneBtnView.setOnClickListener(null);
    contactPhoneBtnView = null;
    roomDetailBtnView.setOnClickListener(null);
    roomDetailBtnView = null;
  }
}
