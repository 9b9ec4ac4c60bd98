/*
 * Shows the home page in a web view and opens a search screen from a menu button. onCreateView
 * inflates the layout and calls initView, which runs the base setup, wires the button to this
 * fragment's onClick and loads the page; onClick sends the button's id on to runSearchActivity.
 */
package com.garlelin.app.garlelin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.activity.HomeSearchActivity;
import com.garlelin.app.garlelin.base.Constants;
import com.garlelin.app.garlelin.base.ZZBaseFragment;

public class HomeFragment extends ZZBaseFragment implements View.OnClickListener{

    private LinearLayout ll_parent_view;
    private FrameLayout menu_frame_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        initData();
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        menu_frame_btn= (FrameLayout)view.findViewById(R.id.menu_frame_btn);
        menu_frame_btn.setOnClickListener(this);
        // The page name is appended to BASE_URL as is, with no separator added, and is loaded into
        // the inherited webview only after the base setup has run.
        webview.loadUrl(Constants.BASE_URL + "index.html");
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        // Only the menu button registers this listener here, so other ids are ignored.
        if(id == R.id.menu_frame_btn){
            runSearchActivity();
        }
    }

    /**
     *  界面跳转
     */
    private void runSearchActivity(){
        Intent intent=new Intent();
        intent.setClass(getActivity(),HomeSearchActivity.class);
        startActivity(intent);
    }

    private void initData(){}
}
