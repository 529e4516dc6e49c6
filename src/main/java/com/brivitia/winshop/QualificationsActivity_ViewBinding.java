/*
 * Binds QualificationsActivity's back button and license image with ButterKnife. Back-button
 * clicks go through a debouncing listener to target.onClick, and unbind undoes all of it exactly
 * once.
 */
package com.brivitia.winshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QualificationsActivity_ViewBinding implements Unbinder {
  private QualificationsActivity target;

  private View backBtnView;

  @UiThread
  public QualificationsActivity_ViewBinding(QualificationsActivity target) {
    // Searches the whole window from the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualificationsActivity_ViewBinding(final QualificationsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'onClick'");
    target.back_btn = Utils.castView(view, R.id.back_btn, "field 'back_btn'", Button.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.qualificationImg = Utils.findRequiredViewAsType(source, R.id.qualificationImg, "field 'qualificationImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualificationsActivity target = this.target;
    // A second unbind finds target null and throws. The listener is removed last, so the button no
    // longer references the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_btn = null;
    target.qualificationImg = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
