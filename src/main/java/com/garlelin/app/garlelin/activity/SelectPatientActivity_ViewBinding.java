/*
 * Connects SelectPatientActivity to its layout. It looks up the search box, the search button and
 * the patient list by id, stores them in the activity's fields, and sends search clicks to
 * onSearchClick. unbind reverses this and can be called only once.
 */
package com.garlelin.app.garlelin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlelin.app.garlelin.R;
import com.zz.app.arvinlib.xlistview.XListView;

public class SelectPatientActivity_ViewBinding implements Unbinder {
    private SelectPatientActivity target;

    private View searchView;

    @UiThread
    public SelectPatientActivity_ViewBinding(SelectPatientActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPatientActivity_ViewBinding(final SelectPatientActivity target, View source) {
        this.target = target;

        // The required lookups fail with the quoted description if the id is missing from the
        // layout.
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'mSearchEt'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.tv_search, "field 'mSearchTv' and method 'onSearchClick'");
        target.mSearchTv = Utils.castView(view, R.id.tv_search, "field 'mSearchTv'", TextView.class);
        searchView = view;
        // The debouncing listener drops clicks that come in quick succession, so one tap starts
        // one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSearchClick();
            }
        });
        target.patientXlv = Utils.findRequiredViewAsType(source, R.id.xlv_mypatient, "field 'patientXlv'", XListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPatientActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEt = null;
        target.mSearchTv = null;
        target.patientXlv = null;

        // Removing the listener drops its reference to the activity.
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
