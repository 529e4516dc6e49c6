/*
 * Binds the banner view of WinCollectionActivity by id and clears it again on unbind.
 */
package com.brivitia.winshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhouwei.mzbanner.MZBannerView;

public class WinCollectionActivity_ViewBinding implements Unbinder {
  private WinCollectionActivity target;

  @UiThread
  public WinCollectionActivity_ViewBinding(WinCollectionActivity target) {
    // Without an explicit source, views are looked up in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WinCollectionActivity_ViewBinding(WinCollectionActivity target, View source) {
    this.target = target;

    // Fails with an exception naming topBanner if the layout has no view with that id or it isn't
    // an MZBannerView.
    target.topBanner = Utils.findRequiredViewAsType(source, R.id.cater_banner, "field 'topBanner'", MZBannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinCollectionActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBanner = null;
  }
}
