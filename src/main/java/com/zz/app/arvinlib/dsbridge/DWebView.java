/*
 * JavaScript bridge built on WebView. mObjects maps each namespace to the object whose methods
 * BridgeApi.call invokes by name. callHandler gives each native-to-page call a new id and keeps
 * its OnReturnValue in mHandlers until the page answers through returnValue. That answer is
 * handled on the main thread and removes the entry, so each callback runs at most once.
 * callHandler calls loadUrl and therefore has to run on the WebView's thread.
 */
package com.zz.app.arvinlib.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView bridge: the page calls _dsbridge.call("[namespace.]method", '{"data": X}') to run a
 * public method(Object) of an object added with addJavascriptObject; native calls page handlers
 * with callHandler and gets their reply through _dsbridge.returnValue.
 */
public class DWebView extends WebView {
    /**
     * Each namespace holds at most one object; adding under an existing name replaces the old one.
     */
    private final Map<String, Object> mObjects = new HashMap<>();
    /**
     * Callbacks waiting for a page reply, keyed by callback id. An entry stays until the page
     * calls returnValue with that id.
     */
    private final Map<Integer, OnReturnValue> mHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented before each use, so ids start at 1.
     */
    private int mCallbackId;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The bridge is usable only when JavaScript is enabled, which is why it is enabled first.
        addJavascriptInterface(new BridgeApi(), "_dsbridge");
    }

    /** namespace null or "" is the default one */
    public void addJavascriptObject(Object obj, String namespace) {
        // null and "" both map to the "" key, which is the one used for method names without a
        // dot.
        mObjects.put(namespace == null ? "" : namespace, obj);
    }

    public void callHandler(String name, OnReturnValue handler) {
        callHandler(name, new Object[0], handler);
    }

    public void callHandler(String name, Object[] args, OnReturnValue handler) {
        int id = ++mCallbackId;
        mHandlers.put(id, handler);
        try {
            JSONObject msg = new JSONObject();
            msg.put("method", name);
            msg.put("callbackId", id);
            // The arguments are first serialised to JSON array text, and that text is stored as
            // the value of data. For example, args {1,"a"} give "data":"[1,\"a\"]".
            msg.put("data", new JSONArray(args).toString());
            // The JSON object's text is a valid JavaScript object literal, so it can be passed
            // directly as the function argument.
            loadUrl("javascript:window._handleMessageFromNative(" + msg + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object the page sees as _dsbridge. */
    public class BridgeApi {

        /** returns {"code":0,"data":...}, or {"code":-1} when there is no such method */
        @JavascriptInterface
        public String call(String method, String argsJson) {
            JSONObject ret = new JSONObject();
            try {
                // code is set to -1 first, so any failure below leaves it in the reply.
                ret.put("code", -1);
                String namespace = "";
                // lastIndexOf lets a namespace contain dots: "a.b.echo" splits into namespace
                // "a.b" and method "echo", while "echo" alone uses the "" namespace.
                int dot = method.lastIndexOf('.');
                if (dot >= 0) {
                    namespace = method.substring(0, dot);
                    method = method.substring(dot + 1);
                }
                // Only the data field is passed on; a missing data field gives null through opt.
                Object arg = argsJson == null ? null : new JSONObject(argsJson).opt("data");
                // A JSON null becomes Java null before the call.
                if (arg == JSONObject.NULL) arg = null;
                Object obj = mObjects.get(namespace);
                // The method must be public, take exactly one Object parameter and belong to the
                // registered object's class or a superclass. An unknown namespace leaves obj null,
                // and the resulting exception keeps code at -1.
                Object value = obj.getClass().getMethod(method, Object.class).invoke(obj, arg);
                ret.put("code", 0);
                // A null result is sent back as "", so the reply always carries a data key when
                // code is 0.
                ret.put("data", value == null ? "" : value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret.toString();
        }

        @JavascriptInterface
        public void returnValue(final int callbackId, final String value) {
            // Page replies arrive on a background thread; posting them to the main looper runs
            // every callback and every mHandlers access on that one thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // remove makes a second reply with the same id, or a reply with an unknown id,
                    // do nothing.
                    OnReturnValue handler = mHandlers.remove(callbackId);
                    if (handler != null) handler.onValue(value);
                }
            });
        }
    }
}
