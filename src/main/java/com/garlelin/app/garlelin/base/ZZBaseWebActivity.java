/*
 * Base activity that hosts a FoundWebView and exposes itself to page scripts under the name js.
 * onCreate sets the layout first and then calls initView, which finds the view, enables JavaScript
 * and DOM storage, routes link clicks and registers the bridge. Through the bridge, a page can
 * open a new HtmlWebActivity from a JSON description, load another URL, store and read strings in
 * the shared preferences file, or open the dialer. webview exists only after initView, so
 * initWebView and searchNativeAction must not be called before onCreate.
 */
package com.garlelin.app.garlelin.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.activity.HtmlWebActivity;
import com.garlelin.app.garlelin.view.FoundWebView;
import com.zz.app.arvinlib.utils.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带webview的页面基类, 页面通过 "js" 调用原生方法
 */
public class ZZBaseWebActivity extends ZZBaseActivity {

    public FoundWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up R.id.webview. A subclass that
        // overrides setSupperContextView must still provide a FoundWebView with that id.
        setSupperContextView();
        initView();
    }

    /** 默认带title头的布局 */
    public void setSupperContextView() {
        setContentView(R.layout.activity_base_webview);
    }

    public void initView() {
        webview = (FoundWebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating by itself. URLs that
                // openOutside does not handle are loaded back into this same view.
                if (!ZZBaseFragment.openOutside(view.getContext(), url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // Every @JavascriptInterface method of this activity becomes callable from the page as
        // js.methodName(...).
        webview.addJavascriptInterface(this, "js");
    }

    public void initWebView(String url) {
        webview.loadUrl(url);
    }

    /** 把搜索内容传给页面 */
    public void searchNativeAction(String text) {
        // The text is inserted between single quotes as it is: abc becomes
        // javascript:searchNativeAction('abc').
        webview.loadUrl("javascript:searchNativeAction('" + text + "')");
    }

    @JavascriptInterface
    public void startNextActivity(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Intent intent = new Intent(this, HtmlWebActivity.class);
            intent.putExtra(Constants.Intent_Url_Data, jsonObject.getString("nexturl"));
            intent.putExtra(Constants.Intent_Param_Data, jsonObject.getString("nextparam"));
            intent.putExtra(Constants.Intent_Title_Data, jsonObject.getString("title"));
            intent.putExtra(Constants.Intent_Flag_Data, jsonObject.getString("flag"));
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge calls arrive on a background thread, while loadUrl must run on the WebView's thread;
     * post queues the load there.
     */
    @JavascriptInterface
    public void loadNextUrl(final String nexturl) {
        // JS线程调用, 切回主线程
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(nexturl);
            }
        });
    }

    @JavascriptInterface
    public void saveLocalParam(String sharename, String sharedata) {
        // PreferenceHelper.write uses commit, so the value is on disk before the script call
        // returns.
        PreferenceHelper.write(this, Constants.sp_share_app, sharename, sharedata);
    }

    @JavascriptInterface
    public synchronized String getLocalParam(String key) {
        // Returns null to the page when the key was never saved.
        return PreferenceHelper.readString(this, Constants.sp_share_app, key);
    }

    @JavascriptInterface
    public void invokeCall(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        startActivity(intent);
    }

}
