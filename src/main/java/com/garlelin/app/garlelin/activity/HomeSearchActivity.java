/*
 * Search page that hosts the shared web view on the article list in search mode. initView wires
 * the back button to finish, wires the menu button to searchAction, and loads the page.
 * searchAction trims the input, shows a toast and stops when it is empty, and otherwise hands the
 * text to the base class's searchNativeAction.
 */
package com.garlelin.app.garlelin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.Constants;
import com.garlelin.app.garlelin.base.ZZBaseApplication;
import com.garlelin.app.garlelin.base.ZZBaseWebActivity;
import com.zz.app.arvinlib.view.ClearableEditText;

/**
 * 首页--搜索-详情页面
 */
public class HomeSearchActivity extends ZZBaseWebActivity implements View.OnClickListener{
    private FrameLayout menu_frame_btn;
    private ClearableEditText et_search_view;

    @Override
    public void setSupperContextView() {
        super.setSupperContextView();// 如果页面没有继承title头布局，则不用重写setSupperContextView()函数
        // Runs after the base setup, so this screen's layout is the one installed as content.
        setContentView(R.layout.activity_home_search);
    }

    @Override
    public void initView() {
        super.initView();
        FrameLayout back_frame_btn = (FrameLayout) findViewById(R.id.back_frame_btn);
        back_frame_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomeSearchActivity.this.finish();// 直接finish()当前页面
            }
        });
        et_search_view = (ClearableEditText) findViewById(R.id.et_search_view);
        menu_frame_btn = (FrameLayout) findViewById(R.id.menu_frame_btn);
        menu_frame_btn.setOnClickListener(this);

        // The URL is Constants.BASE_URL joined directly to the page name, so BASE_URL has to end
        // with a path separator.
        initWebView(Constants.BASE_URL + "articleList.html?type=search");// ?type=xxx

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_frame_btn:// 搜索
                searchAction();
                break;

            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void searchAction() {
        // trim() makes input of only spaces count as empty, which triggers the prompt instead of a
        // search.
        String searchTxt = et_search_view.getText().toString().trim();
        if (TextUtils.isEmpty(searchTxt)) {
            ZZBaseApplication.getInstance().showToastMsg("请输入搜索内容");
            return;
        }
        super.searchNativeAction(searchTxt);

    }

}
