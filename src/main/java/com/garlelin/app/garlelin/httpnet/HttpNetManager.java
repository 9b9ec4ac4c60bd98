/*
 * Sends OkHttp requests to HTTP_HOST with the stored login tokens attached and reports parsed JSON
 * to an HttpNetReqListener. Every request method first reads the saved login data from preferences
 * and puts accessToken and refreshToken into the Authorization and Refresh-Token headers. It then
 * enqueues the call on a single OkHttpClient built in the private constructor. A response code of
 * "200" means success and any other code passes message to onFail. Code "410" clears the saved
 * login data, so later requests carry empty tokens until login data is saved again.
 */
package com.garlelin.app.garlelin.httpnet;

import android.content.Intent;
import android.text.TextUtils;

import com.garlelin.app.garlelin.base.ZZBaseApplication;
import com.zz.app.arvinlib.utils.Encrypter;
import com.zz.app.arvinlib.utils.PreferenceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpNetManager {
    /**
     * Shared instance returned by getInstance, created on the first call.
     */
    private static HttpNetManager mHttpManager ;

    private static final String HTTP_HOST = "https://203.0.113.10:8080";
    private static String HTTP_KEY = "";
    private static String HTTP_AUTHNUM = "";

    /**
     * One client serves every request, so connections are pooled across calls.
     */
    private OkHttpClient mClient;

    public static HttpNetManager getInstance() {
        if (mHttpManager == null) {
            mHttpManager = new HttpNetManager();
        }
        return mHttpManager;
    }

    /**
     * Private so that instances come only from getInstance. Connect, write and read each get 300
     * seconds, and the pool keeps up to 32 idle connections alive for 5 minutes.
     */
    private HttpNetManager(){
        mClient = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES))
                .build();
    }

    /*十六进制下数字到字符的映射数组*/
    char hexdigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Streams the input in 1024-byte chunks into an MD5 digest and returns the 16 digest bytes as
     * 32 lowercase hex characters. The stream is read to its end but not closed here, so the
     * caller keeps ownership of it. Returns null if reading fails, and prints the elapsed
     * milliseconds to standard output.
     */
    public String getMD5(InputStream fis){
        try {
            //拿到一个MD5转换器（如果想要SHA1参数换成”SHA1”）
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            int numRead = 0;
            byte[] buffer = new byte[1024];

            Date begin = new Date();
            long beginTime = begin.getTime();
            // read returns -1 only at end of stream; numRead limits each update to the bytes
            // actually filled, since the last chunk is usually short.
            while ((numRead = fis.read(buffer)) != -1) {

                messageDigest.update(buffer, 0, numRead);
            }
            byte[] bytes = messageDigest.digest();
            //把表示摘要的bytes转成16进制数组
            char[] str = new char[16 * 2];
            int k = 0;//表示转换结果中对应的字符位置
            // Each byte becomes two hex characters, high nibble first. For b = (byte)0xA7, b >>> 4
            // works on the sign-extended int 0xFFFFFFA7 and gives 0x0FFFFFFA, so the & 0xf mask is
            // what leaves 0xA ('a'). b & 0xf gives 7, so the byte becomes "a7".
            for (int i = 0; i < 16; i++) {
                //取第i个字节
                byte b = bytes[i];
                //取字节中高4位的数字转换;
                //无符号右移运算符>>>，它总是在左边补0；”0xf”是16进制数字，表示二进制的1111
                str[k++] = hexdigits[b >>> 4 & 0xf];
                //取字节中低4位的数字转换
                str[k++] = hexdigits[b & 0xf];
            }
            //换后的结果转换为字符串
            String result = new String(str);
            Date end = new Date();
            long interval = end.getTime() - beginTime;
            System.out.println( interval);
            return result;

        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        // Reached only after an exception, so null means no digest was produced.
        return null;
    }

    /**
     * Upper-cases the input before hashing, so inputs that differ only in letter case give the
     * same signature.
     */
    private String getSign(String data){
        return Encrypter.encryptByMD5(data.toUpperCase());
    }

    /**
     * Sends a GET with params URL-encoded into the query string. On code "200" the whole envelope
     * object goes to onSuccess, not just its data field. On 410 the saved login is cleared without
     * the logout broadcast that the two POST methods send.
     */
    public void getReq(String request, Map<String, String> params, final HttpNetReqListener listener){

        String urlParams = "";
        // Pairs are joined in the map's key iteration order, and the first has no leading &.
        // Example: {a="x y", b=null} gives "a=x+y&b=", as null becomes "" and URLEncoder turns a
        // space into +.
        for (String key:params.keySet()){
            String value = params.get(key) == null ? "" : params.get(key);
            try {
                value = URLEncoder.encode(value, "UTF-8");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(urlParams)) {
                urlParams = key + "=" + value;
                continue;
            }
            urlParams += "&" + key + "=" + value;
        }
        // An empty map still leaves a trailing ?, giving HTTP_HOST + request + "?".
        String reqUrl = HTTP_HOST + request + "?" + urlParams;


        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // Login data is a JSON string saved under sp_login_data. When it is absent, empty or not
        // JSON, both tokens stay "" and the headers are sent with empty values.
        String loginData = PreferenceHelper.readString(ZZBaseApplication.getInstance().getApplicationContext(),"sp_app_ab","sp_login_data");
        String accessToken = "";
        String refreshToken = "";
        try {
            if(!TextUtils.isEmpty(loginData)) {
                JSONObject loginJson = new JSONObject(loginData);
                accessToken = loginJson.optString("accessToken");
                refreshToken = loginJson.optString("refreshToken");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        Request mReq = new Request.Builder()
                .url(reqUrl)
                .addHeader("Authorization", accessToken)
                .addHeader("Refresh-Token", refreshToken)
                .get()
                .build();
        // enqueue runs the call asynchronously and the callbacks below run on an OkHttp worker
        // thread, so a listener that touches views has to switch to the main thread itself.
        mClient.newCall(mReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("网络错误");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // For a non-2xx status the body is closed and the listener is told before the
                // IOException is thrown, since the thrown exception does not reach the listener.
                if (!response.isSuccessful()) {
                    body.close();
                    listener.onFail("网络错误");
                    throw new IOException("Unexpected code " + response);
                }
                // Every response header is printed to standard output, one name: value line each.
                Headers responseHeaders = response.headers();
                int size = responseHeaders.size();
                for (int i = 0; i < size; i++) {
                    System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                try {
                    // body.string() reads the whole body and closes it, so it can be called only
                    // once.
                    JSONObject object = new JSONObject(body.string());
                    // code is read with optString, so a numeric 200 matches as "200", while a
                    // missing code gives "" and counts as failure.
                    if (TextUtils.equals(object.optString("code"), "200")) {
                        listener.onSuccess(object);
                    } else {
                        String msg = object.optString("message");
                        listener.onFail(msg);
                    }
                    // Checked after the listener call, so onFail gets message first and the saved
                    // login is cleared afterwards.
                    if(TextUtils.equals(object.optString("code"), "410")){
                        PreferenceHelper.write(ZZBaseApplication.getInstance().getApplicationContext(),"sp_app_ab","sp_login_data","");
                    }
                }catch (JSONException e){
                    // The body was not a JSON object.
                    listener.onFail("返回数据格式异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * POSTs an empty JSON body, with params carried in the query string built as in getReq. On
     * success only the envelope's data object is passed on, which is null when data is missing or
     * not an object. On 410 the saved login is cleared and a b_loginout_msg broadcast is sent.
     */
    public void getPostReq(String request, Map<String, String> params, final HttpNetReqListener listener){
        String urlParams = "";
        for (String key:params.keySet()){
            String value = params.get(key) == null ? "" : params.get(key);
            try {
                value = URLEncoder.encode(value, "UTF-8");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(urlParams)) {
                urlParams = key + "=" + value;
                continue;
            }
            urlParams += "&" + key + "=" + value;
        }
        String reqUrl = HTTP_HOST + request + "?" + urlParams;

        String loginData = PreferenceHelper.readString(ZZBaseApplication.getInstance().getApplicationContext(),"sp_app_ab","sp_login_data");
        String accessToken = "";
        String refreshToken = "";
        try {
            if(!TextUtils.isEmpty(loginData)) {
                JSONObject loginJson = new JSONObject(loginData);
                accessToken = loginJson.optString("accessToken");
                refreshToken = loginJson.optString("refreshToken");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // An empty body is still needed because OkHttp's post() takes a RequestBody.
        RequestBody requestBody = RequestBody.create(JSON, "");
        Request mReq = new Request.Builder()
                .url(reqUrl)
                .addHeader("Authorization", accessToken)
                .addHeader("Refresh-Token", refreshToken)
                .post(requestBody)
                .build();
        mClient.newCall(mReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("网络错误");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    body.close();
                    listener.onFail("网络错误");
                    throw new IOException("Unexpected code " + response);
                }
                Headers responseHeaders = response.headers();
                int size = responseHeaders.size();
                for (int i = 0; i < size; i++) {
                    System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                try {
                    JSONObject object = new JSONObject(body.string());
                    if (TextUtils.equals(object.optString("code"), "200")) {
                        listener.onSuccess(object.optJSONObject("data"));
                    } else {
                        String msg = object.optString("message");
                        listener.onFail(msg);
                    }
                    if(TextUtils.equals(object.optString("code"), "410")){
                        PreferenceHelper.write(ZZBaseApplication.getInstance().getApplicationContext(),"sp_app_ab","sp_login_data","");
                        // The broadcast with action b_loginout_msg lets a registered receiver
                        // react to the ended login.
                        Intent intent = new Intent();
                        intent.setAction("b_loginout_msg");
                        ZZBaseApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                    }
                }catch (JSONException e){
                    listener.onFail("返回数据格式异常");
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * POSTs params as a flat JSON object of string values, with url appended to HTTP_HOST and no
     * query string. Token headers, response handling and the 410 logout work as in getPostReq.
     */
    public void getPostBodyReq(String url, Map<String, String> params, final HttpNetReqListener listener){
        JSONObject reqBody = new JSONObject();
        for(String key : params.keySet()){
            try {
                // A null map value removes the key, so it is left out of the body rather than sent
                // as JSON null.
                reqBody.put(key,params.get(key));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // Example: params {a="1"} are sent as the body {"a":"1"}.
        RequestBody requestBody = RequestBody.create(JSON, reqBody.toString());
        String loginData = PreferenceHelper.readString(ZZBaseApplication.getInstance().getApplicationContext(),"sp_app_ab","sp_login_data");
        String accessToken = "";
        String refreshToken = "";
        try {
            if(!TextUtils.isEmpty(loginData)) {
                JSONObject loginJson = new JSONObject(loginData);
                accessToken = loginJson.optString("accessToken");
                refreshToken = loginJson.optString("refreshToken");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        String reqUrl = HTTP_HOST + url;
        Request mReq = new Request.Builder()
                .url(reqUrl)
                .addHeader("Authorization", accessToken)
                .addHeader("Refresh-Token", refreshToken)
                .post(requestBody)
                .build();
        mClient.newCall(mReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("网络错误");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    body.close();
                    listener.onFail("网络错误");
                    throw new IOException("Unexpected code " + response);
                }
                Headers responseHeaders = response.headers();
                int size = responseHeaders.size();
                for (int i = 0; i < size; i++) {
                    System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                try {
                    JSONObject object = new JSONObject(body.string());
                    if (TextUtils.equals(object.optString("code"), "200")) {
                        // Only data is passed on, as in getPostReq.
                        listener.onSuccess(object.optJSONObject("data"));
                    } else {
                        String msg = object.optString("message");
                        listener.onFail(msg);
                    }
                    if(TextUtils.equals(object.optString("code"), "410")){
                        PreferenceHelper.write(ZZBaseApplication.getInstance().getApplicationContext(),"sp_app_ab","sp_login_data","");
                        Intent intent = new Intent();
                        intent.setAction("b_loginout_msg");
                        ZZBaseApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                    }
                }catch (JSONException e){
                    listener.onFail("返回数据格式异常");
                    e.printStackTrace();
                }
            }
        });
    }


}
