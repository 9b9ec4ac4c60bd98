/*
 * Sends requests through xUtils HttpUtils and hands the raw response text to an
 * HttpRequstListener. Callers get the shared instance from getInstance. Each call builds its own
 * HttpUtils, so no connection or timeout state is kept between requests. The two post methods join
 * HTTP_HOST with a relative path: postRequest builds a JSON body from a string, while
 * postRequestWithHost sends params the caller built. getRequestWithHost uses its URL as given.
 * Failures reach onFail as text, and successes reach onSuccess unparsed.
 */
package com.garlelin.app.garlelin.http;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpManager {

    private static HttpManager mHttpManager ;

    public static final String HTTP_HOST = "http://app.service.example/QSYYAPI";

    /**
     * Creates the one shared instance on first use; synchronized so that two threads calling at
     * once cannot each create their own.
     */
    public static synchronized HttpManager getInstance() {
        if (mHttpManager == null) {
            mHttpManager = new HttpManager();
        }
        return mHttpManager;
    }

    /**
     * post请求
     * @param jsonObject
     * @param reqUrl
     * @param returnListener
     */
    public void postRequest(String jsonObject, String reqUrl, final HttpRequstListener returnListener) {

        // The 25000 ms timeout is set fresh on each call because the HttpUtils is not reused.
        HttpUtils http = new HttpUtils(25000);
        String url = HTTP_HOST + reqUrl;
        // The String overload is chosen here, so a null or empty argument sends an empty JSON
        // body.
        RequestParams params = generateRequestParams(jsonObject);
        http.send(HttpRequest.HttpMethod.POST, url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Log.i("netlog","onFailure "+msg);
                        // Only the exception text and its code reach the listener; msg goes to the
                        // log alone.
                        returnListener.onFail("errorMsg:" + e.getMessage() + ",errorCode:" + e.getExceptionCode());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String responseStr = responseInfo.result;
                        Log.i("netlog","onSuccess "+responseStr);
                        returnListener.onSuccess(responseStr);
                    }
                });

    }

    /**
     * Same flow as postRequest, but the caller supplies the whole RequestParams, so the content
     * type and body are whatever the caller set.
     */
    public void postRequestWithHost(RequestParams params, String reqUrl, final HttpRequstListener returnListener) {

        HttpUtils http = new HttpUtils(25000);
        String url = HTTP_HOST + reqUrl;
        http.send(HttpRequest.HttpMethod.POST, url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Log.i("netlog","onFailure "+msg);
                        returnListener.onFail("errorMsg:" + e.getMessage() + ",errorCode:" + e.getExceptionCode());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String responseStr = responseInfo.result;
                        Log.i("netlog","onSuccess "+responseStr);
                        returnListener.onSuccess(responseStr);
                    }
                });

    }

    /**
     * get请求
     * @param url
     * @param timeout
     * @param returnListener
     */
    public void getRequestWithHost(final String url, int timeout, final HttpRequstListener returnListener) {
        HttpUtils http= null;
        // timeout is in seconds: 10 gives 10000 ms, while zero or a negative value falls back to
        // the 25000 ms default.
        if(timeout > 0){
            http = new HttpUtils(timeout*1000);
        }else {
            http = new HttpUtils(25000);
        }
        // Cache expiry 0 keeps xUtils from answering a repeated GET from its response cache.
        http.configCurrentHttpCacheExpiry(0);
        // The url is sent as given, with no HTTP_HOST prefix, so it must already be absolute.
        http.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // Unlike the post methods, only the failure message is passed on, without
                        // the exception code.
                        returnListener.onFail(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String responseStr = responseInfo.result;
                        returnListener.onSuccess(responseStr);
                    }
                });

    }

    /**
     * Serialises the JSON object and wraps it as a UTF-8 body with an application/json content
     * type.
     */
    private RequestParams generateRequestParams(JSONObject obj){
        RequestParams params = new RequestParams();
        params.setContentType("application/json");
        String body = obj.toString();
        try {
            Log.i("netlog","generateRequestParams body "+body);
            params.setBodyEntity(new StringEntity(body, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this catch is not expected to run; if
            // it did, params would be returned with no body set.
            e.printStackTrace();
        }
        return params;
    }

    private RequestParams generateRequestParams(String obj){
        Log.i("netlog","generateRequestParams obj"+obj);
        RequestParams params = new RequestParams();
        params.setContentType("application/json");
        String body = "";
        // TextUtils.isEmpty treats null and "" alike, so both yield an empty body rather than the
        // text null.
        if(!TextUtils.isEmpty(obj)){
            body = obj;
        }
        try {
            Log.i("netlog","generateRequestParams body "+body);
            params.setBodyEntity(new StringEntity(body, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

}
