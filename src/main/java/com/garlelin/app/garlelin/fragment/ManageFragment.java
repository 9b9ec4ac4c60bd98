/*
 * Shows the work-management page in a web view: onCreateView inflates the fragment_manage layout
 * and calls initView, which runs the base setup and then loads workManage.html from BASE_URL into
 * the inherited webview.
 */
package com.garlelin.app.garlelin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.Constants;
import com.garlelin.app.garlelin.base.ZZBaseFragment;

public class ManageFragment extends ZZBaseFragment implements View.OnClickListener{

    private LinearLayout ll_parent_view;
    private FrameLayout menu_frame_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage, container, false);

        initData();
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Loading waits until super.initView has run, the same order the other web-view fragments
        // here follow.
        webview.loadUrl(Constants.BASE_URL + "workManage.html");
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void initData(){}
}
