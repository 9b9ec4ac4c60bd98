/*
 * Uses Example, a minimal BaseActivity subclass, to check that BaseActivity wraps the layout
 * inside rootView, turns on the toolbar's home-as-up, shows and hides a progress view with a
 * message, and finishes on the home item. It also round-trips a ParamEntity through a Parcel and
 * checks that every field comes back except the right button, which returns as null.
 */
package com.garlelin.app.garlelin;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.zz.app.arvinlib.base.BaseActivity;
import com.zz.app.arvinlib.entity.ParamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The helper library's BaseActivity and ParamEntity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The theme is set before super.onCreate, so an AppCompat theme is in place when
     * BaseActivity's onCreate runs.
     */
    public static class Example extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initView() {
            // simple_list_item_1 is a single TextView with the id text1, which the test uses to
            // find the content.
            setContentView(android.R.layout.simple_list_item_1);
        }
    }

    @Test
    public void layoutSitsInRootViewWithProgressViewAndToolbarBack() {
        Example activity = Robolectric.setupActivity(Example.class);
        View content = activity.findViewById(android.R.id.text1);
        // The content's direct parent is rootView, so the layout given in initView ends up inside
        // rootView.
        assertEquals(activity.findViewById(R.id.rootView), ((View) content.getParent()));
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        View progress = activity.findViewById(R.id.progress_view);
        activity.showProgressView("加载中");
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("加载中", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        // The method name is spelled dissmissProgressView; hiding sets the progress view to GONE.
        activity.dissmissProgressView();
        assertEquals(View.GONE, progress.getVisibility());

        // Selecting android.R.id.home is handled, returns true and finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paramEntitySurvivesParcelWithoutRightButton() {
        ParamEntity param = new ParamEntity();
        param.setName("home");
        param.setUrl("file:///android_asset/html/home.html");
        param.setPageParam("{\"id\":1}");
        param.setReload(true);
        param.setBounces(false);
        param.setTitle("首页");
        // Any object works here, because the right button is not written to the parcel.
        param.setRightButton(new Object());
        Parcel parcel = Parcel.obtain();
        param.writeToParcel(parcel, 0);
        // The read position is rewound to 0 so the CREATOR reads from the start of what was just
        // written.
        parcel.setDataPosition(0);
        ParamEntity back = ParamEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("home", back.getName());
        assertEquals(param.getUrl(), back.getUrl());
        assertEquals(param.getPageParam(), back.getPageParam());
        assertTrue(back.isReload());
        assertEquals(false, back.isBounces());
        assertEquals("首页", back.getTitle());
        // The right button is not carried through the parcel, so it comes back null.
        assertNull(back.getRightButton());
    }
}
