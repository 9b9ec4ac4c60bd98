/*
 * Static helpers that send xUtils requests and unwrap the server's JSON envelope before calling an
 * HttpRequstListener. A POST response counts as success when its field Flag equals "1", and then
 * the Data string is passed on. A GET response checks the boolean isSuccess and passes aData on.
 * Otherwise the listener gets the envelope's Msg, or a fixed network-error text when the request
 * fails or the body is not the expected JSON.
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
import com.zz.app.arvinlib.utils.Encrypter;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequstManager {


    public static void postRequest(String url , RequestParams params,final HttpRequstListener listener ){

        // 15000 ms timeout and cache expiry 0, so each call goes to the network instead of reusing
        // a cached reply.
        HttpUtils http = new HttpUtils(15000);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Log.v("http","error ===="+msg);
                        // The listener gets a fixed message; the xUtils detail is only logged.
                        listener.onFail("网络异常!");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.v("http",responseInfo.result);
                        try {
                            JSONObject  result = new JSONObject(responseInfo.result);
                            // Flag is compared as text, and getString converts a numeric 1 to "1",
                            // so both forms match.
                            if(TextUtils.equals("1",result.getString("Flag"))){
                                listener.onSuccess(result.getString("Data"));
                            }else{
                                listener.onFail(result.getString("Msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail("网络异常!");
                        }
                    }
                });

    }

    public static void getRequest(String url , RequestParams params,final HttpRequstListener listener ){

        HttpUtils http = new HttpUtils(15000);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Log.v("http","error ===="+msg);
                        listener.onFail("网络异常!");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.v("http",responseInfo.result);
                        try {
                            JSONObject  result = new JSONObject(responseInfo.result);
                            // getBoolean throws when isSuccess is absent, which lands in the catch
                            // below.
                            if(result.getBoolean("isSuccess")){
                                listener.onSuccess(result.getString("aData"));
                            }else{
                                listener.onFail(result.getString("Msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail("网络异常!");
                        }
                    }
                });

    }

    /**
     * Returns Encrypter.encryptByMD5 of the raw input, without the upper-casing that
     * HttpNetManager.getSign applies.
     */
    private static String getSign(String data){
        return Encrypter.encryptByMD5(data);
    }

}
