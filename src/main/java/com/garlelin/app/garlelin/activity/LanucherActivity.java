/*
 * Launch screen that gates entry on privacy consent. If the "sp_pre_private" preference is not
 * "true", PrivacyDialog is shown: declining finishes this activity, while agreeing stores "true"
 * and proceeds. When consent is already stored it proceeds at once. Proceeding initializes the
 * application singleton, opens LoginActivity and finishes this screen.
 */
package com.garlelin.app.garlelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.ZZBaseActivity;
import com.garlelin.app.garlelin.base.ZZBaseApplication;
import com.garlelin.app.garlelin.view.PrivacyDialog;
import com.zz.app.arvinlib.utils.PreferenceHelper;

public class LanucherActivity extends ZZBaseActivity {

	private String mLoginName;
	private String mLoginPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lanucher);
		String privateFlag = PreferenceHelper.readString(this, "app_pa_sp", "sp_pre_private");
		if (privateFlag == null || !TextUtils.equals("true", privateFlag)) {
			checkView();
		} else {
			runLoginAcivity();
		}



	}

	private void checkView(){
		PrivacyDialog privacyDialog = new PrivacyDialog(LanucherActivity.this);
		privacyDialog.setOnPrivacyBtnClickListener(onPrivacyBtnClickListener);
		privacyDialog.show();
	}
	PrivacyDialog.OnPrivacyBtnClickListener onPrivacyBtnClickListener = new PrivacyDialog.OnPrivacyBtnClickListener() {
		@Override
		public void onNotAgree() {
			finish();
		}

		@Override
		public void onAgree() {
			PreferenceHelper.write(LanucherActivity.this, "app_pa_sp", "sp_pre_private", "true");
			runLoginAcivity();
		}
	};

	private void runLoginAcivity() {
		// Application init runs only after consent, whichever path leads here.
		ZZBaseApplication.getInstance().init();
		Intent mIntent = new Intent();
		mIntent.setClass(LanucherActivity.this, LoginActivity.class);
		LanucherActivity.this.startActivity(mIntent);// 进入登录页面
		// Finishing removes the launcher from the back stack, so Back from login does not return
		// here.
		LanucherActivity.this.finish();
	}



}
