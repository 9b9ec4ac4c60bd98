/*
 * The main screen after login: three tab fragments sharing the id_content container. Each tab
 * switch runs one transaction that hides every existing fragment, then adds the chosen one on
 * first use or shows it again. It also sets that tab's icon blue after resetting all icons to
 * grey. The tags "work", "patient" and "personal" let a recreated activity reclaim restored
 * fragments instead of adding copies. The work fragment's patient-center callback routes back here
 * and switches to the patient tab.
 */
package com.garlelin.app.garlelin.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlelin.app.garlelin.Interface.OnPatientcenterClickListener;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.ZZBaseActivity;
import com.garlelin.app.garlelin.fragment.MypatientFragment;
import com.garlelin.app.garlelin.fragment.MineFragment;
import com.garlelin.app.garlelin.fragment.MyworkFragment;

public class MainActivity extends ZZBaseActivity implements OnPatientcenterClickListener {

	/**
	 * Each fragment field stays null until its tab is first shown or a tagged fragment is found.
	 * hideFragments and setTabSelection rely on that null.
	 */
	private MyworkFragment mWorkFragment;
	private MypatientFragment mPatientFragment;
	private MineFragment mPersonalFragment;
	private FragmentManager fragmentManager;
	@BindView(R.id.ib_tab_mywork)
	ImageView myWorkIv;
	@BindView(R.id.ib_tab_mypatient)
	ImageView myPatientIv;
	@BindView(R.id.ib_tab_personal)
	ImageView myPersonalIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}

	private void initView(){

		ButterKnife.bind(this);

		fragmentManager = getSupportFragmentManager();
		// After a recreate the fragment manager has restored the tabs; take them back by tag.
		mWorkFragment = (MyworkFragment) fragmentManager.findFragmentByTag("work");
		mPatientFragment = (MypatientFragment) fragmentManager.findFragmentByTag("patient");
		mPersonalFragment = (MineFragment) fragmentManager.findFragmentByTag("personal");

		// This must come after the tag lookups. A null field makes setTabSelection add a new
		// fragment, which would stack a duplicate over the restored one.
		setTabSelection(0);

		requestPermition();

	}


	private void requestPermition() {
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		// The permission is requested only when it is not already granted, under request code 101.
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
		}
	}

	private void setTabSelection(int fragmentType){

		// Resetting every icon to grey first leaves exactly the selected tab blue.
		resetBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding all known fragments in the same transaction ensures only the selected one is
		// visible once it commits.
		hideFragments(transaction);
		switch (fragmentType) {
			case 0:
				if(null == mWorkFragment){
					mWorkFragment = new MyworkFragment();
					transaction.add(R.id.id_content, mWorkFragment, "work");

				}else{
					transaction.show(mWorkFragment);
				}
				// Set on every selection of this tab, so a fragment reclaimed by tag also reports
				// to this activity.
				mWorkFragment.setOnPatientCenterClickListener(this);

				myWorkIv.setImageResource(R.drawable.tab_mywork_blue);
				break;
			case 1:
				if(null == mPatientFragment){
					mPatientFragment = new MypatientFragment();
					transaction.add(R.id.id_content, mPatientFragment, "patient");

				}else{
					transaction.show(mPatientFragment);
				}

				myPatientIv.setImageResource(R.drawable.tab_mypatient_blue);
				break;
			case 2:
				if(null == mPersonalFragment){
					mPersonalFragment = new MineFragment();
					transaction.add(R.id.id_content, mPersonalFragment, "personal");

				}else{
					transaction.show(mPersonalFragment);
				}

				myPersonalIv.setImageResource(R.drawable.tab_personal_blue);
				break;

			default:

				break;
		}

		// commitAllowingStateLoss lets the switch go through even after the state has been saved,
		// at the cost of the change being lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction){
		if(null != mWorkFragment){
			transaction.hide(mWorkFragment);
		}

		if(null != mPatientFragment){
			transaction.hide(mPatientFragment);
		}

		if(null != mPersonalFragment){
			transaction.hide(mPersonalFragment);
		}
	}

	private void resetBtn(){
		myWorkIv.setImageResource(R.drawable.tab_mywork_grey);
		myPatientIv.setImageResource(R.drawable.tab_mypatient_grey);
		myPersonalIv.setImageResource(R.drawable.tab_personal_grey);
	}

	@OnClick({R.id.ib_tab_mywork, R.id.ib_tab_mypatient, R.id.ib_tab_personal})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_tab_mypatient:
				setTabSelection(1);
				break;
			case R.id.ib_tab_mywork:
				setTabSelection(0);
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
}
