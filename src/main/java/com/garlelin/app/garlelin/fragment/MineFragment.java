/*
 * Shows the personal-center page in a web view and opens a profile page from a menu button.
 * initView runs the base setup, wires the button to onClick and loads personal-center.html; a
 * click on that button reaches runMineEditActivity, which starts HtmlWebActivity with the page to
 * show.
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
import com.garlelin.app.garlelin.activity.HtmlWebActivity;
import com.garlelin.app.garlelin.base.Constants;
import com.garlelin.app.garlelin.base.ZZBaseFragment;

public class MineFragment extends ZZBaseFragment implements View.OnClickListener{

    private LinearLayout ll_parent_view;
    private FrameLayout menu_frame_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        initData();
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        menu_frame_btn= (FrameLayout)view.findViewById(R.id.menu_frame_btn);
        menu_frame_btn.setOnClickListener(this);
        webview.loadUrl(Constants.BASE_URL + "personal-center.html");
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        // Only the menu button is checked; any other id does nothing.
        if(id == R.id.menu_frame_btn){
            runMineEditActivity();
        }
    }

    /**
     *  界面跳转
     */
    private void runMineEditActivity(){
        Intent intent=new Intent();
        intent.setClass(getActivity(),HtmlWebActivity.class);
        // Passes a relative page name, an empty parameter and the screen title as string extras;
        // this fragment does not prefix BASE_URL to the page name itself.
        intent.putExtra("intent_url_data","my-file.html");
        intent.putExtra("intent_param_data","");
        intent.putExtra("intent_title_data","我的资料");
        startActivity(intent);
    }

    private void initData(){}
}
