/*
 * Base screen that puts each subclass layout inside a shared frame holding a progress overlay.
 * onCreate inflates activity_base through onSuperCreate before calling initView. Because of that
 * order, the subclass's setContentView calls add views into rootView instead of replacing the
 * window content. The progress methods toggle the overlay and its optional message. The toolbar
 * back button is shown by default, and tapping it runs onBackPressed.
 */
package com.zz.app.arvinlib.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zz.app.arvinlib.R;

public abstract class BaseActivity extends AppCompatActivity {
    private final String TAG = BaseActivity.class.getSimpleName();
    protected View mProgressView;
    private FrameLayout rootView;
    private TextView progressTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView: until rootView exists, setContentView silently drops the
        // subclass layout.
        onSuperCreate(savedInstanceState);
        initView();

        //默认设置展示返回按钮
        setDisplayToolbarBack(true);
    }

    protected abstract void initView();

    public void onSuperCreate(Bundle savedInstanceState) {
        // Calls the superclass version directly, since the overridden setContentView would try to
        // add into a rootView that does not exist yet.
        super.setContentView(R.layout.activity_base);
        rootView = (FrameLayout) findViewById(R.id.rootView);
        mProgressView = findViewById(R.id.progress_view);
        progressTextView = (TextView) findViewById(R.id.progress_text);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates with no parent, so the view's size comes from the MATCH_PARENT params added in
        // the View overload.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (rootView == null) return;
        // Adds rather than replaces, so calling setContentView twice stacks both layouts in the
        // frame.
        rootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示数据加载中
     *
     * @param resId 提示文字的资源id
     */
    public void showProgressView(int resId) {
        // A resId of 0 or less is ignored entirely, so the overlay is not shown at all.
        if (resId > 0) {
            showProgressView(getResources().getString(resId));
        }
    }

    /**
     * 显示数据加载中
     */
    public void showProgressView() {
        // An empty message hides the text line but still shows the overlay.
        showProgressView("");
    }


    public void showProgressViewLoading() {
        showProgressView(R.string.loading_data);
    }

    /**
     * 显示数据加载中
     *
     * @param msg 提示文字
     */
    public void showProgressView(String msg) {
        // For example, "Saving" shows the text line with that word, while null or "" sets the line
        // to GONE.
        if (progressTextView != null && !TextUtils.isEmpty(msg)) {
            progressTextView.setVisibility(View.VISIBLE);
            progressTextView.setText(msg);
        } else if (progressTextView != null && TextUtils.isEmpty(msg)) {
            progressTextView.setVisibility(View.GONE);
        }

        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏数据加载中
     */
    public void dissmissProgressView() {
        // Only the overlay is hidden; the text line keeps whatever visibility it was last given.
        if (mProgressView != null) mProgressView.setVisibility(View.GONE);
    }


    /**
     * 显示或者隐藏ToolBar返回按钮
     *
     * @param displayToolbarBack true显示，false隐藏
     */
    protected void setDisplayToolbarBack(boolean displayToolbarBack) {
        setDisplayToolbarBack(this, displayToolbarBack);
    }

    /**
     * 显示或者隐藏toolbar返回按钮
     *
     * @param baseActivity       base activity
     * @param displayToolbarBack true显示，false隐藏
     */
    public static void setDisplayToolbarBack(BaseActivity baseActivity, boolean displayToolbarBack) {
        // A null activity, or one without a support action bar, leaves the toolbar untouched.
        if (baseActivity == null) return;
        ActionBar actionBar = baseActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(displayToolbarBack);
            actionBar.setDisplayHomeAsUpEnabled(displayToolbarBack);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives the up/back button enabled above.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
