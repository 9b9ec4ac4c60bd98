/*
 * Connects MypatientFragment's view fields and search click to the inflated layout, and undoes
 * that in unbind. The constructor looks up each view by id and writes it into the fragment's
 * fields; unbind clears them and removes the stored click listener.
 */
package com.garlelin.app.garlelin.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlelin.app.garlelin.R;
import com.zz.app.arvinlib.xlistview.XListView;

public class MypatientFragment_ViewBinding implements Unbinder {
  private MypatientFragment target;

  private View searchView;

  public MypatientFragment_ViewBinding(final MypatientFragment target, View source) {
    this.target = target;

    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'mSearchEt'", EditText.class);
    // The tv_search view is both a field and the click target, and is kept in searchView so unbind
    // can remove its listener.
    View view = Utils.findRequiredView(source, R.id.tv_search, "field 'mSearchTv' and method 'onSearchClick'");
    target.mSearchTv = Utils.castView(view, R.id.tv_search, "field 'mSearchTv'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.patientXlv = Utils.findRequiredViewAsType(source, R.id.xlv_mypatient, "field 'patientXlv'", XListView.class);
  }

  @Override
  public void unbind() {
    MypatientFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.mSearchTv = null;
    target.patientXlv = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
