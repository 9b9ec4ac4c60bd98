/*
 * Connects NetMainActivity to its layout: it looks up the three tab icons and three tab buttons by
 * id, assigns the icons to the activity's fields and routes each button's clicks to the activity's
 * onClick. unbind reverses all of this once.
 */
package com.garlelin.app.garlelin.net;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlelin.app.garlelin.R;

public class NetMainActivity_ViewBinding implements Unbinder {
  private NetMainActivity target;

  private View viewTabMywork;

  private View viewTabMypatient;

  private View viewTabPersonal;

  public NetMainActivity_ViewBinding(NetMainActivity target) {
    // The decor view is the root, so every lookup searches the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public NetMainActivity_ViewBinding(final NetMainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the member in that error.
    target.myWorkIv = Utils.findRequiredViewAsType(source, R.id.iv_mywork, "field 'myWorkIv'", ImageView.class);
    target.myPatientIv = Utils.findRequiredViewAsType(source, R.id.iv_mypatient, "field 'myPatientIv'", ImageView.class);
    target.myPersonalIv = Utils.findRequiredViewAsType(source, R.id.iv_personal, "field 'myPersonalIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_tab_mywork, "method 'onClick'");
    // Kept so unbind can detach this button's listener later.
    viewTabMywork = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, then forwards the clicked view so onClick can pick the tab by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_tab_mypatient, "method 'onClick'");
    viewTabMypatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_tab_personal, "method 'onClick'");
    viewTabPersonal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NetMainActivity target = this.target;
    // Target is nulled on the first call, so a second call throws here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWorkIv = null;
    target.myPatientIv = null;
    target.myPersonalIv = null;

    // Clearing the listeners drops their hold on the activity, which each anonymous listener
    // captured.
    viewTabMywork.setOnClickListener(null);
    viewTabMywork = null;
    viewTabMypatient.setOnClickListener(null);
    viewTabMypatient = null;
    viewTabPersonal.setOnClickListener(null);
    viewTabPersonal = null;
  }
}
