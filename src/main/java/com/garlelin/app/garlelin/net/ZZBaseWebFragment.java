/*
 * Shows one web page, described by mNewPageInfo, in a dsbridge DWebView under a title bar, with an
 * error view and pull-to-refresh for failed loads. onCreateView runs initData, initView,
 * initWebView and then the updateView hook, so mNewPageInfo must be set before the view is
 * created. After each page finishes, the page's dsBridgeReady function receives device and page
 * info. NativeApi lets page scripts store strings, open or close windows, set the toolbar, pick
 * and crop a photo, and exchange named events. Events travel through a local broadcast to the
 * listeners that pages registered in each fragment's mLisenerArray.
 */
package com.garlelin.app.garlelin.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelin.app.garlelin.BuildConfig;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.ZZBaseApplication;
import com.garlelin.app.garlelin.base.ZZBaseFragment;
import com.zz.app.arvinlib.dsbridge.DWebView;
import com.zz.app.arvinlib.dsbridge.OnReturnValue;
import com.zz.app.arvinlib.entity.ParamEntity;
import com.zz.app.arvinlib.library.BitmapUtil;
import com.zz.app.arvinlib.library.CropHandler;
import com.zz.app.arvinlib.library.CropHelper;
import com.zz.app.arvinlib.library.CropParams;
import com.zz.app.arvinlib.utils.PreferenceHelper;
import com.zz.app.arvinlib.view.ActionSheet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZZBaseWebFragment extends ZZBaseFragment implements CropHandler {

    private final int REQUEST_CODE = 100;
    /**
     * True after a load error and false again when a new page starts. onProgressChanged reads it
     * at 100% to decide whether to hide the error view.
     */
    public boolean isErrorLoad;
    /**
     * Read without a null check by updateTitle, initWebView, onPageFinished and setToolbar, so it
     * must be assigned before onCreateView runs.
     */
    public ParamEntity mNewPageInfo;
    public DWebView dWebView;
    public RelativeLayout rl_error_view;
    public SwipeRefreshLayout swipeLayout;
    /**
     * Static, so it is shared by every instance. The first fragment to resume after it is set
     * clears it and reloads, and any other instance then sees false.
     */
    public static boolean refreshFlag = false;

    private TextView title_text;
    private TextView right_text;
    private CropParams mCropParams;
    private View mView;
    private Context mContext;
    /**
     * Holds the {"name","listener"} objects from addEventListener. Duplicates are kept, so a
     * listener added twice is called twice for each matching event. Nothing in this class removes
     * entries.
     */
    private ArrayList<JSONObject> mLisenerArray = new ArrayList<JSONObject>();
    private String base64Image = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_webview, container, false);
        // initData must come first: it sets mContext, which onPageFinished needs for ANDROID_ID,
        // and it registers the event receiver. initView creates dWebView before initWebView loads
        // the URL.
        initData();
        initView(mView);
        initWebView(mView);
        updateView(mView);
        return mView;
    }

    /**
     * No-op hook that subclasses can override. It runs after the WebView is configured and loading
     * has started.
     */
    public void updateView(View mView) {
    }

    public void initData() {
        mContext = getActivity();
        // One CropParams object serves both the camera and the gallery branches. It is also handed
        // to CropHelper through getCropParams.
        mCropParams = new CropParams(mContext);
        registerBroadCast();
    }

    @Override
    public void initView(View v) {
        title_text = (TextView) v.findViewById(R.id.title_text);
        right_text = (TextView) v.findViewById(R.id.right_text);
        updateTitle();
        FrameLayout back_frame_btn = (FrameLayout) v.findViewById(R.id.back_frame_btn);
        // Hidden, but the listener is still attached. Making the button visible would let it
        // finish the host activity.
        back_frame_btn.setVisibility(View.INVISIBLE);
        back_frame_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
        dWebView = (DWebView) v.findViewById(R.id.dWebView);
        // This is a static WebView setting called through the instance, so it applies to every
        // WebView in the process.
        dWebView.setWebContentsDebuggingEnabled(true);
        // Registers NativeApi with a null namespace, so page scripts call its methods by their
        // bare names.
        dWebView.addJavascriptObject(new NativeApi(), null);
        // The progress view is hidden again in onPageFinished or in either error callback.
        showProgressView("加载中");
        rl_error_view = (RelativeLayout) v.findViewById(R.id.rl_error_view);
        rl_error_view.setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh stays disabled during the reload. Only a later error enables it again,
                // so pull-to-refresh is usable only while a failure is shown.
                swipeLayout.setEnabled(false);
                dWebView.loadUrl(dWebView.getUrl());
            }
        });
        swipeLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeLayout.setEnabled(false);

        dWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset here so that an error on the previous page does not stop the error view
                // from being hidden for this one.
                isErrorLoad = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When openOutside returns false the URL loads in this same WebView. Returning
                // true in both cases means the WebView never applies its default navigation
                // handling.
                if (!openOutside(view.getContext(), url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hidProgressView();
                // If building the JSON throws, this stays empty and the call becomes
                // dsBridgeReady() with no argument.
                String dsJsonStr = "";
                JSONObject safeArea=new JSONObject();
                try {
                    // safeArea is stored below as its string form, {"pageParam":""}, so the page
                    // receives a JSON string rather than a nested object.
                    safeArea.put("pageParam","");
                    JSONObject dsJson=new JSONObject();
                    dsJson.put("appVersion",BuildConfig.VERSION_NAME);
                    dsJson.put("systemType","Android");
                    dsJson.put("systemVersion",Build.VERSION.RELEASE);
                    dsJson.put("deviceId",Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                    dsJson.put("winName","name");
                    dsJson.put("safeArea",safeArea.toString());
                    // A null pageParam is sent as "". The finished object looks like
                    // {"appVersion":…,"systemType":"Android",…,"pageParam":""}.
                    dsJson.put("pageParam",mNewPageInfo.getPageParam() != null ? mNewPageInfo.getPageParam() : "");
                    dsJsonStr = dsJson.toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every page finish, reloads included, so the page's dsBridgeReady can
                // be called more than once over the fragment's life.
                String dsJS = "javascript:dsBridgeReady(" + dsJsonStr + ")";
                dWebView.loadUrl(dsJS);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Set for any failed request, subresources such as images included. Even a failed
                // image therefore makes onProgressChanged skip hiding the error view.
                isErrorLoad = true;
                // Only main-frame failures show the error view and enable pull-to-refresh.
                if (request.isForMainFrame()) {
                    swipeLayout.setEnabled(true);
                    rl_error_view.setVisibility(View.VISIBLE);
                    isErrorLoad = true;
                }
                hidProgressView();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From M onward the request-based overload above handles errors. Its default
                // implementation, reached through its super call, forwards main-frame errors to
                // this legacy callback, so returning early avoids handling them twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                isErrorLoad = true;
                swipeLayout.setEnabled(true);
                rl_error_view.setVisibility(View.VISIBLE);
                hidProgressView();
            }
        });

        // 设置Web视图
        dWebView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                // At 100%, with no error recorded, the error view is hidden and refresh is
                // disabled after a 1000 ms delay. The refresh spinner stops in every case.
                if (progress == 100) {
                    if (!isErrorLoad) {
                        // new Handler() binds to the looper of the calling thread, which here is
                        // the UI thread that delivers WebChromeClient callbacks.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                rl_error_view.setVisibility(View.GONE);
                                swipeLayout.setEnabled(false);
                            }
                        }, 1000);
                    }
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * A null title shows as empty text. A null rightButton hides the right text. A rightButton
     * that is not a JSONObject throws ClassCastException, which is caught and logged, leaving the
     * right text as it was.
     */
    private void updateTitle() {
        title_text.setText(mNewPageInfo.getTitle() != null ? mNewPageInfo.getTitle() : "");
        if (mNewPageInfo.getRightButton() == null) {
            right_text.setVisibility(View.GONE);
        } else {
            try {
                final JSONObject rBtnObj = (JSONObject) mNewPageInfo.getRightButton();
                right_text.setVisibility(View.VISIBLE);
                right_text.setText(rBtnObj.optString("text"));
                right_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // optString gives "" when "click" is missing. The handler is called with
                        // one empty-string argument, and its return value is ignored.
                        String clickStr=rBtnObj.optString("click");
                        dWebView.callHandler(clickStr, new Object[]{""}, new OnReturnValue() {
                            @Override
                            public void onValue(Object retValue) {

                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initWebView(View v) {
        String urlStr = mNewPageInfo.getUrl();
        if(urlStr.startsWith("/")){
            urlStr=urlStr.substring(1);
        }
        if (!urlStr.contains("http")) {
            urlStr = "file:///android_asset/html/" + urlStr;
            mNewPageInfo.setUrl(urlStr);
        }
        dWebView.loadUrl(mNewPageInfo.getUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropHelper uses the request code to recognise its camera and gallery results and reports
        // back through this fragment's CropHandler methods.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // A null result (no bitmap decoded) ends here, and the page gets nothing.
        base64Image = bitmapToBase64(BitmapUtil.decodeUriAsBitmap(mContext, uri));
        if (base64Image == null) {
            return;
        }
        // Base64.DEFAULT breaks lines every 76 characters, so the newlines are stripped before the
        // string is passed to JavaScript.
        base64Image = base64Image.replace("\n", "");
        sendImgToJS(base64Image);
    }

    /**
     * Returns null for a null bitmap or an IOException. For PNG, Bitmap.compress ignores the
     * quality value, and closing a ByteArrayOutputStream has no effect, so toByteArray still works
     * after close and the second close in finally does no harm.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The empty callbacks below mean that on failure or cancel the page receives no getImageAction
     * call at all.
     */
    @Override
    public void onCompressed(Uri uri) {

    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Lets CropHelper start its intents from this fragment, so their results come back to
        // onActivityResult here.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    private void sendImgToJS(String str) {
        // Calls the page's JavaScript handler "getImageAction" with the base64 PNG. It shares its
        // name with the native method that opens the source picker.
        dWebView.callHandler("getImageAction", new Object[]{str}, new OnReturnValue() {
            @Override
            public void onValue(Object retValue) {

            }
        });
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, not the UI thread. That is
     * why most of these methods post to runOnUiThread before touching views or starting
     * activities. Arguments arrive as Object, and a method silently ignores any type it does not
     * check for.
     */
    public class NativeApi {

        /**
         * 设置SharedPreferences(适用于小数据)
         */
        @JavascriptInterface
        public void setStorage(Object sk) {
            // Expects a JSON string such as {"key":"k","value":"v"}, stored in preferences file
            // "sp_app_ab". A missing key or value is stored as "".
            if (sk instanceof String) {
                try {
                    JSONObject json = new JSONObject((String) sk);
                    PreferenceHelper.write(getActivity(), "sp_app_ab", json.optString("key"), json.optString("value"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ZZBaseApplication.getInstance().showToastMsg("setStorage 失败");
                }
            }
        }

        /**
         * 获取SharedPreferences(适用于小数据)
         */
        @JavascriptInterface
        public String getStorage(Object sk) {
            // Takes the plain key string, not JSON. A non-string argument or an exception yields
            // "".
            if (sk instanceof String) {
                try {
                    return PreferenceHelper.readString(getActivity(), "sp_app_ab", (String) sk);
                } catch (Exception e) {
                    e.printStackTrace();
                    ZZBaseApplication.getInstance().showToastMsg("getStorage 失败");
                }
            }
            return "";
        }

        /**
         * 打开一个新窗口
         * {"title":"标题","url":"文件路径","pageParam":"页面参数","rightButton":{"text":"按钮名称","click":"点击方法"}}
         */
        @JavascriptInterface
        public void openWin(final Object msg) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg instanceof JSONObject) {
                        try {
                            JSONObject json = (JSONObject) msg;
                            // Missing fields become "" through optString, and a missing
                            // rightButton becomes null, which hides the right text in the new
                            // page.
                            ParamEntity mPageInfo = new ParamEntity();
                            mPageInfo.setUrl(json.optString("url"));
                            mPageInfo.setPageParam(json.optString("pageParam"));
                            mPageInfo.setTitle(json.optString("title"));
                            mPageInfo.setRightButton(json.optJSONObject("rightButton"));
                            // This is the class's static startActivity(Context, ParamEntity), not
                            // Fragment.startActivity(Intent).
                            ZZBaseWebFragment.startActivity(getActivity(), mPageInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZZBaseApplication.getInstance().showToastMsg("openWin 失败");
                        }
                    }
                }
            });
        }

        /**
         * 关闭当前界面
         */
        @JavascriptInterface
        public void closeWin(final Object msg) {
            // Called straight from the bridge thread, without posting to the UI thread. The msg
            // argument is ignored.
            getActivity().finish();
        }

        /**
         * 登录成功
         */
        @JavascriptInterface
        public void login(final Object msg) {
            // Sends a global broadcast, unlike sendEvent's local one, so any receiver registered
            // for "token_change" in the app can see it. The msg argument is ignored.
            Intent intent = new Intent();
            intent.setAction("token_change");
            getActivity().sendBroadcast(intent);
        }

        /**
         * 拨打电话
         * {"number":"手机号码"}
         */

        @JavascriptInterface
        public void phoneCall(final Object msg) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg instanceof JSONObject) {
                        try {
                            JSONObject json = (JSONObject) msg;
                            // ACTION_CALL dials at once instead of opening the dialer. Without the
                            // CALL_PHONE permission startActivity throws a SecurityException,
                            // which ends in the failure toast.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + json.optString("number"));
                            intent.setData(data);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZZBaseApplication.getInstance().showToastMsg("phoneCall 失败");
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void goHome(final Object msg) {
            NetMainActivity.startActivty(getActivity());
        }

        /**
         * 设置标题相关
         */
        @JavascriptInterface
        public void setToolbar(final Object msg) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg instanceof JSONObject) {
                        try {
                            JSONObject json = (JSONObject) msg;
                            // Both fields are overwritten. An absent title becomes "", and an
                            // absent rightButton becomes null, which hides the right text when
                            // updateTitle runs.
                            mNewPageInfo.setRightButton(json.optJSONObject("rightButton"));
                            mNewPageInfo.setTitle(json.optString("title"));
                            updateTitle();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ZZBaseApplication.getInstance().showToastMsg("setToolbar 失败");
                        }
                    }
                }
            });
        }

        /**
         * 监听一个事件
         * {"name":"事件名称","listener":"回调方法"}
         */

        @JavascriptInterface
        public void addEventListener(final Object msg) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg instanceof JSONObject) {
                        try {
                            JSONObject json = (JSONObject) msg;
                            // Stored as is, with no check that "name" and "listener" are present.
                            // A missing name matches only an event whose name is "".
                            mLisenerArray.add(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZZBaseApplication.getInstance().showToastMsg("addEventListener 失败");
                        }
                    }
                }
            });
        }

        /**
         * 发送一个事件
         * {"name":"事件名称","data":"事件数据"}
         */

        @JavascriptInterface
        public void sendEvent(final Object msg) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg instanceof JSONObject) {
                        try {
                            JSONObject json = (JSONObject) msg;
                            Intent intent = new Intent();
                            // Every instance of this fragment registers for this action in
                            // initData, the sender included. Example: page A adds
                            // {"name":"paid","listener":"onPaid"}, then page B sends
                            // {"name":"paid","data":"42"}, and A's receiver calls the JS handler
                            // onPaid("42").
                            intent.setAction("cyf_sendEvent");
                            intent.putExtra("listenerKey", json.optString("name"));
                            intent.putExtra("listenerData", json.optString("data"));
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZZBaseApplication.getInstance().showToastMsg("addEventListener 失败");
                        }
                    }
                }
            });
        }

        /**
         * 通知一个班级被选择了
         */

        @JavascriptInterface
        public void setProStatus(final Object msg) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg instanceof JSONObject) {
                        try {
                            JSONObject json = (JSONObject) msg;
                            // Any key other than "classId" is silently ignored. The value is sent
                            // under the extra "key" in a global "status_change" broadcast.
                            if(TextUtils.equals(json.optString("key"),"classId")){
                                //{"key":"classId", "value":"班级id"}
                                Intent intent = new Intent();
                                intent.setAction("status_change");
                                intent.putExtra("key", json.optString("value"));
                                getActivity().sendBroadcast(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ZZBaseApplication.getInstance().showToastMsg("setProStatus 失败");
                        }
                    }
                }
            });
        }

        // 参数：{url:"文件地址"}
        @JavascriptInterface
        public void downloadFile(final Object msg) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg instanceof JSONObject) {
                        try {
                            JSONObject json = (JSONObject) msg;
                            String mPath=json.optString("url");
                            Intent mIntent = new Intent();
                            mIntent.setAction("android.intent.action.VIEW");
                            Uri mUri = Uri.parse(mPath);
                            mIntent.setData(mUri);
                            // The URL is only viewed through a chooser, and the actual download is
                            // left to whichever app handles it. If no activity resolves, a toast
                            // is shown instead.
                            if(mIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                mIntent.resolveActivity(getActivity().getPackageManager());
                                mIntent = Intent.createChooser(mIntent, "请选择浏览器");
                                startActivity(mIntent);
                            }else{
                                ZZBaseApplication.getInstance().showToastMsg("请下载浏览器");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZZBaseApplication.getInstance().showToastMsg("downloadFile 失败");
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void getImageAction(final Object msg) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The theme is set on the activity before the sheet is built, so the
                    // ActionSheet picks up that style. The msg argument is ignored.
                    getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                    ActionSheet.createBuilder(getActivity(), getActivity().getFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("拍照", "从相册选择")
                            .setCancelableOnTouchOutside(true)
                            .setListener(sourceActionListener).show();
                }
            });
        }

    }

    /**
     * Button index 0 is the camera and 1 is the gallery, matching the order of
     * setOtherButtonTitles. Both use CropHelper request codes so that handleResult recognises the
     * result.
     */
    ActionSheet.ActionSheetListener sourceActionListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            switch (index) {
                case 0:
                    // Only the camera branch refreshes the params' URI before capture; the gallery
                    // branch keeps the current one.
                    mCropParams.refreshUri();
                    mCropParams.enable = true;
                    mCropParams.compress = false;
                    Intent intent = CropHelper.buildCameraIntent(mCropParams);
                    startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                    break;
                case 1:
                    mCropParams.enable = true;
                    mCropParams.compress = false;
                    Intent intent2 = CropHelper.buildGalleryIntent(mCropParams);
                    startActivityForResult(intent2, CropHelper.REQUEST_GALLERY);
                    break;
            }
        }
    };

    /**
     * Guards against double registration, and lets onDestroy unregister only a receiver that was
     * actually registered.
     */
    private boolean receiverRegistered = false;
    InternetDynamicBroadCastReceiver mReceiver;

    private void registerBroadCast() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("cyf_sendEvent");
            mReceiver = new InternetDynamicBroadCastReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
            receiverRegistered = true;
        }
    }

    public class InternetDynamicBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, which TextUtils.equals never matches against optString's
            // non-null result, so no handler is called.
            String listenerKey = intent.getStringExtra("listenerKey");
            String listenerData = intent.getStringExtra("listenerData");
            for (int i = 0; i < mLisenerArray.size(); i++) {
                JSONObject mJson = mLisenerArray.get(i);
                if (TextUtils.equals(mJson.optString("name"), listenerKey)) {
                    String action = mJson.optString("listener");
                    // Each matching entry fires separately, so two listeners under one name both
                    // run, in the order they were added.
                    dWebView.callHandler(action, new Object[]{listenerData}, new OnReturnValue() {
                        @Override
                        public void onValue(Object retValue) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the reload so that resuming again does not reload a second time.
        if (refreshFlag) {
            refreshFlag = false;
            if (dWebView != null) {
                dWebView.reload();
            }
        }
    }

    /**
     * Calls the page's "onResume" JavaScript handler with no arguments. The null check lets
     * callers use it before the view exists.
     */
    public void update() {
        if (dWebView != null) {
            dWebView.callHandler("onResume", new OnReturnValue() {
                @Override
                public void onValue(Object retValue) {

                }
            });
        }
    }

    public static void startActivity(Context mContext, ParamEntity mEntity) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, ZZBaseWebActivity.class);
        // The entity travels as the intent extra "intent_param_object" to ZZBaseWebActivity.
        mIntent.putExtra("intent_param_object", mEntity);
        mContext.startActivity(mIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only unregisters if registration happened, and clears the flag so a second onDestroy
        // does nothing.
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
    }
}
