/*
 * Base fragment that hosts a web page with pull-to-refresh. initView binds the error view, swipe
 * layout, web view and progress bar, and exposes JavaScript methods to the page as "js". Asset
 * pages and the two configured hosts load in place; other URLs go to the system. A failed
 * main-frame load shows the error view, and load progress drives both the progress bar and the
 * refresh spinner. Page scripts can open a new HtmlWebActivity from JSON, load a URL, read and
 * write preferences, or open the dialer. The fragment also keeps the dialog, toast and preference
 * helpers of the base activity and destroys the web view in onDestroy.
 */
package com.garlelin.app.garlelin.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.alibaba.fastjson.JSON;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.activity.HtmlWebActivity;
import com.garlelin.app.garlelin.view.FoundWebView;
import com.garlelin.app.garlelin.view.LoadingDialog;
import com.zz.app.arvinlib.utils.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class ZZBaseFragment extends Fragment implements DownloadListener {

    /**
     * 进度框
     */
    private LoadingDialog mLoadingDialog = null;
    /**
     * These public views are set only by initView and stay null until it runs.
     */
    public FoundWebView webview;
    public ProgressBar progressBar;
    /**
     * Set true by onReceivedError and reset by onPageStarted. It is read when progress reaches 100
     * to decide whether the error view may be hidden.
     */
    private boolean isErrorLoad = false;
    private boolean isTop = true;
    public SwipeRefreshLayout swipeLayout;
    public RelativeLayout rl_error_view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * contextView must contain title, and also right_title when isRight is true.
     */
    protected void setTitle(View contextView, String title, String right, boolean isRight) {
        TextView title_text = (TextView) contextView.findViewById(R.id.title);
        title_text.setText(title);
        if (isRight) {
            TextView right_title = (TextView) contextView.findViewById(R.id.right_title);
            right_title.setText(right);
            right_title.setVisibility(View.VISIBLE);
            right_title.setOnClickListener(rightTitleOnclickListener);
        }
    }

    private View.OnClickListener rightTitleOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onRightTitleClicked(view);
        }
    };

    protected void onRightTitleClicked(View view) {

    }

    /**
     * The layout passed in must contain rl_error_view, swipe_container, webview and progressBar;
     * each is cast and used without a null check.
     */
    public void initView(View contextView) {
        rl_error_view = (RelativeLayout) contextView.findViewById(R.id.rl_error_view);
        rl_error_view.setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout) contextView.findViewById(
                R.id.swipe_container);

        swipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        webview.loadUrl(webview.getUrl());
                    }
                });
        swipeLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);


        webview = (FoundWebView) contextView.findViewById(R.id.webview);
        progressBar = (ProgressBar) contextView.findViewById(
                R.id.progressBar);
        // The JS interface is added before any page loads, so the first page can already call
        // "js".
        setJSNativeFunctions();

        webview.setWebViewClient(new WebViewClient());
        webview.setDownloadListener(this);
        webview.setOnCustomScroolChangeListener(new FoundWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int old_l,
                                   int old_t) {
                float webcontent = webview.getContentHeight() * webview.getScale();// 网页的高度

                float webnow =
                        webview.getHeight() + webview.getScrollY();// 当前webview的高度
                // webnow equals the view height only when getScrollY() is 0. For example, with
                // height 1200 and scrollY 0, 1200 == 1200 enables refresh; at scrollY 50, 1250
                // disables it, so dragging down inside the page scrolls the page instead of
                // refreshing.
                if (webnow == webview.getHeight()) {// 滑动到顶
                    isTop = true;
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }

            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load clears the flag, so an earlier failure does not keep the error
                // view up after a successful reload.
                isErrorLoad = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates by itself: in-app URLs are
                // loaded explicitly and others are handed to the system.
                if (!openOutside(view.getContext(), url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This is the API 23+ callback; errors for subresources such as images or scripts
                // are ignored, so only a failed main page shows the error view.
                if (request.isForMainFrame()) {
                    rl_error_view.setVisibility(View.VISIBLE);
                    isErrorLoad = true;
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 on, the request-based overload above handles errors, so this older
                // callback acts only on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                rl_error_view.setVisibility(View.VISIBLE);
                isErrorLoad = true;
            }
        });

        // 根据进度显示进度条
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the spinner stopped; below 100 the bar shows the
                // value and the spinner is started if it is not already running.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                if (newProgress == 100) {
                    // The error view is hidden at completion only if no main-frame error was
                    // flagged during this load.
                    if (!isErrorLoad) {
                        rl_error_view.setVisibility(View.GONE);
                    }
                    swipeLayout.setRefreshing(false);
                } else {
                    if (!swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(true);
                    }
                }

            }
        });
        setupWebSettings();

    }

    private void setupWebSettings() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);// 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        // On Honeycomb and later, pinch zoom stays enabled but the on-screen zoom buttons are
        // hidden; older versions go through getControlls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        } else {
            getControlls();
        }
        webSettings.setDomStorageEnabled(true); //本地存储空间
        // LOAD_NO_CACHE makes normal loads always fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String cacheDirPath = getActivity().getCacheDir().getAbsolutePath();//缓存路径
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小，我设的是8M
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
        webSettings.setAppCacheEnabled(true); //应用可以有缓存
    }

    /**
     * Looks up getZoomButtonsController by reflection; any failure is printed and swallowed, so
     * web view setup continues.
     */
    private void getControlls() {
        try {
            Class  classType = Class.forName("android.webkit.WebView");
            Method m = classType.getMethod("getZoomButtonsController");
            ZoomButtonsController zoom = (ZoomButtonsController) m.invoke(webview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不是本应用的页面(assets 里的, 或 Constants 配置的主机上的)就交给系统浏览器打开, 不进带 js 接口的 webview
     *
     * @return 交给了系统时为 true
     */
    public static boolean openOutside(Context context, String url) {
        String host = Uri.parse(url).getHost();
        // && binds tighter than ||, so the asset prefix alone keeps a URL in place; hosts are
        // compared without regard to case.
        if (url.startsWith("file:///android_asset/") || host != null && (host.equalsIgnoreCase(Uri.parse(Constants.BASE_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(Constants.LOAD_URL).getHost()))) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void showProgressView() {
        showProgressView("");
    }

    public void showProgressView(String text) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), false);
        }
        if (!TextUtils.isEmpty(text)) {
            mLoadingDialog.setProgressText(text);
        }
        mLoadingDialog.show();
    }

    public void hidProgressView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // webview is null if initView never ran.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }

    protected void Toast(String msg, int length) {
        Toast.makeText(getActivity(), msg, length).show();
    }

    protected void saveLocalData(String name, String data) {
        PreferenceHelper.write(getActivity(), Constants.sp_share_app, name, data);
    }

    protected <T> T getLocalData(String name, Class<T> objectype) {
        String datajson = PreferenceHelper.readString(getActivity(), Constants.sp_share_app, name);
        return JSON.parseObject(datajson, objectype);
    }

    protected <T extends TextView> void setText(T view, String str) {
        if (TextUtils.isEmpty(str)) {
            view.setText("");
        } else if (str.contains("null")) {
            view.setText(str.replace("null", ""));
        } else {
            view.setText(str);
        }
    }

    /**
     * argsJson must be a JSON object with nexturl, nextparam, title and flag. getString throws
     * when any of these is missing; the exception is caught and printed, and no activity starts.
     * For example, {"nexturl":"a.html","nextparam":"?id=1","title":"T","flag":"1"} fills all four
     * extras, and nextparam is passed on unchanged.
     */
    public void handleNextActivity(String argsJson) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(argsJson);
            Intent intent = new Intent();
            intent.setClass(getActivity(), HtmlWebActivity.class);
            String nexturl = jsonObject.getString("nexturl");
            String nextparam = jsonObject.getString("nextparam");
            String nexttitle = jsonObject.getString("title");
            String nextflag = jsonObject.getString("flag");
            intent.putExtra(Constants.Intent_Url_Data, nexturl);
            intent.putExtra(Constants.Intent_Param_Data, nextparam);
            intent.putExtra(Constants.Intent_Title_Data, nexttitle);
            intent.putExtra(Constants.Intent_Flag_Data, nextflag);
            startActivity(intent);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void setJSNativeFunctions() {
        // Up to API 16 a separate JavaScriptObject wrapper is exposed. From API 17 on the fragment
        // itself is exposed, and only its @JavascriptInterface methods can be called from the
        // page.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            webview.addJavascriptInterface(new JavaScriptObject(getActivity()), "js");
        } else {     //如果target 大于等于4.2(api 17)需要声明如下
            webview.addJavascriptInterface(this, "js");
        }
    }

    /**
     * Bridge object for the older API path; its methods carry no annotation and delegate to the
     * fragment's activity, web view and handleNextActivity.
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        public void startNextActivity(String data) {
            handleNextActivity(data);
        }

        public void saveLocalParam(String name, String value) {
            PreferenceHelper.write(getActivity(), Constants.sp_share_app, name, value);
        }

        public synchronized String getLocalParam(String name) {
            return PreferenceHelper.readString(getActivity(), Constants.sp_share_app, name);
        }

        public void loadNextUrl(String data) {
            webview.loadUrl(data);
        }

        public void backAction() {
        }

        /**
         * 微信支付
         */
        public void wxPay(String s) {
        }
    }


    /**
     * Bridge methods are called on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void startNextActivity(String data) {
        handleNextActivity(data);
    }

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
        PreferenceHelper.write(getActivity(), Constants.sp_share_app, sharename, sharedata);
    }

    /**
     * synchronized on the fragment, so concurrent reads from the page run one at a time.
     */
    @JavascriptInterface
    public synchronized String getLocalParam(String key) {
        return PreferenceHelper.readString(getActivity(), Constants.sp_share_app, key);
    }

    @JavascriptInterface
    public void invokeCall(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void backAction() {
        // Only shows a toast through the application instance.
        ZZBaseApplication.getInstance().showToastMsg("调用退出成功");
    }

    /**
     * 启动一个需要参数的混合url
     *
     * @param path   不带参数数据的路径
     * @param params 参数的键值对
     * @param title  activity的title
     */
    protected void runToWebviewActivity(String path, String params, String title) {
        Intent intent = new Intent();
        intent.putExtra(Constants.Intent_Url_Data, path);
        // The params are prefixed with "?", so null becomes "?" and "id=3" becomes "?id=3"; path
        // is expected to come without a query string.
        intent.putExtra(Constants.Intent_Param_Data, "?" + (null == params ? "" : params));
        intent.putExtra(Constants.Intent_Title_Data, title);
        intent.setClass(getActivity(), HtmlWebActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 启动一个需要参数的混合url
     *
     * @param path   不带参数数据的路径
     * @param params 参数的键值对
     * @param title  activity的title
     */
    protected void runToWebviewActivityWithFlag(String path, String params, String title, String flag) {
        Intent intent = new Intent();
        intent.putExtra(Constants.Intent_Url_Data, path);
        // Same query-string rule as runToWebviewActivity; the only difference is the added flag
        // extra.
        intent.putExtra(Constants.Intent_Param_Data, "?" + (null == params ? "" : params));
        intent.putExtra(Constants.Intent_Title_Data, title);
        intent.putExtra(Constants.Intent_Flag_Data, flag);
        intent.setClass(getActivity(), HtmlWebActivity.class);
        getActivity().startActivity(intent);
    }


    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

    }
}
