/*
 * Activity that shows a ZZBaseWebFragment filling the content area. It takes the fragment's page
 * info from the Parcelable extra intent_param_object.
 */
package com.garlelin.app.garlelin.net;

import android.os.Bundle;

import com.garlelin.app.garlelin.base.ZZBaseActivity;

/**
 * 显示一个 ZZBaseWebFragment 页面, 参数为 "intent_param_object"
 */
public class ZZBaseWebActivity extends ZZBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZZBaseWebFragment fragment = new ZZBaseWebFragment();
        // Is null when the intent has no such extra; the fragment then receives null page info.
        fragment.mNewPageInfo = getIntent().getParcelableExtra("intent_param_object");
        // The fragment is added straight into android.R.id.content, so this activity needs no
        // layout of its own.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commit();
    }
}
