/*
 * Hosts three web-page tabs (work, patients, personal center) in one content area and switches
 * between them when a tab button is clicked or when onPatientcenterClick is called. Each tab's
 * fragment is built on first selection with a page path and title, then only hidden and shown, so
 * a tab keeps its fragment across switches. The tab icons are injected by the generated binding,
 * which must run before any tab is selected because icon colours are reset on every switch. On
 * creation, tab 0 opens and read access to external storage is requested if it is missing.
 */
package com.garlelin.app.garlelin.net;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garlelin.app.garlelin.Interface.OnPatientcenterClickListener;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.ZZBaseActivity;
import com.zz.app.arvinlib.entity.ParamEntity;

public class NetMainActivity extends ZZBaseActivity implements OnPatientcenterClickListener {

    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Each field stays null until its tab is first selected, then holds that same instance for the
     * life of the activity; null is how setTabSelection and hideFragments tell that a tab has not
     * been opened yet.
     */
    private ZZBaseWebFragment mWorkFragment;
    private ZZBaseWebFragment mPatientFragment;
    private ZZBaseWebFragment mPersonalFragment;

     /**
      * Assigned by the generated binding during ButterKnife.bind; they are null before that call.
      */
     ImageView myWorkIv;
     ImageView myPatientIv;
     ImageView myPersonalIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView() {
        // Must come before setTabSelection(0), since resetBtn dereferences the tab icons that this
        // binding assigns.
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        setTabSelection(0);

        requestPermition();
    }

    /**
     * 申请读取存储权限 *
     */
    private void requestPermition() {
        final String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Asks only when read access is not yet granted; request code 101 tags this request in the
        // permission result callback.
        if (ContextCompat.checkSelfPermission(NetMainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(NetMainActivity.this, new String[]{permission}, 101);
        }
    }

    /**
     * Runs the switch as one transaction: every icon goes grey, every existing fragment is hidden,
     * then the chosen one is added on first use or shown again, its icon turns blue and update()
     * is called on it. Index 0 is work, 1 patients, 2 personal center; any other index commits
     * with all tabs hidden and grey.
     */
    private void setTabSelection(int index) {
        resetBtn();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mWorkFragment == null) {
                    mWorkFragment = new ZZBaseWebFragment();
                    ParamEntity entity = new ParamEntity();
                    entity.setUrl("home.html");
                    entity.setTitle("轻松牙医（医生端）");
                    // Page path and title reach the fragment through mNewPageInfo before it is
                    // added.
                    mWorkFragment.mNewPageInfo = entity;
                    transaction.add(R.id.id_content, mWorkFragment);
                } else {
                    transaction.show(mWorkFragment);
                }
                myWorkIv.setImageResource(R.drawable.tab2_mywork_blue);
                // Called on every selection, both for a freshly added fragment and for one being
                // shown again.
                mWorkFragment.update();
                break;
            case 1:
                if (mPatientFragment == null) {
                    mPatientFragment = new ZZBaseWebFragment();
                    ParamEntity entity = new ParamEntity();
                    entity.setUrl("my-patient.html");
                    entity.setTitle("我的患者");
                    mPatientFragment.mNewPageInfo = entity;
                    transaction.add(R.id.id_content, mPatientFragment);
                } else {
                    transaction.show(mPatientFragment);
                }
                myPatientIv.setImageResource(R.drawable.tab2_mypatient_blue);
                mPatientFragment.update();
                break;
            case 2:
                if (mPersonalFragment == null) {
                    mPersonalFragment = new ZZBaseWebFragment();
                    ParamEntity entity = new ParamEntity();
                    entity.setUrl("user-center.html");
                    entity.setTitle("个人中心");
                    mPersonalFragment.mNewPageInfo = entity;
                    transaction.add(R.id.id_content, mPersonalFragment);
                } else {
                    transaction.show(mPersonalFragment);
                }
                myPersonalIv.setImageResource(R.drawable.tab2_personal_blue);
                mPersonalFragment.update();
                break;
        }
        // Lets the switch go through even after the activity has saved its state, at the cost of
        // the change being dropped if that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments already created; the caller then shows the wanted one, so after commit
     * a valid index leaves one tab visible.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mWorkFragment != null) {
            fragmentTransaction.hide(mWorkFragment);
        }
        if (mPatientFragment != null) {
            fragmentTransaction.hide(mPatientFragment);
        }
        if (mPersonalFragment != null) {
            fragmentTransaction.hide(mPersonalFragment);
        }
    }

    private void resetBtn() {
        myWorkIv.setImageResource(R.drawable.tab2_mywork_grey);
        myPatientIv.setImageResource(R.drawable.tab2_mypatient_grey);
        myPersonalIv.setImageResource(R.drawable.tab2_personal_grey);
    }

    /**
     * Reached through the binding's click listeners; the three button ids map to tab indexes 0, 1
     * and 2, and other ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_tab_mywork:
                setTabSelection(0);
                break;
            case R.id.ib_tab_mypatient:
                setTabSelection(1);
                break;
            case R.id.ib_tab_personal:
                setTabSelection(2);
                break;
        }
    }

    @Override
    public void onPatientcenterClick() {
        setTabSelection(1);
    }

    /**
     * Opens this activity from any context with an explicit intent that carries no extras.
     */
    public static void startActivty(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NetMainActivity.class);
        context.startActivity(intent);
    }
}
