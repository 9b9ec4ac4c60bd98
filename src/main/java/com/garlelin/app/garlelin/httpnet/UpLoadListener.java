/*
 * Callback contract that adds onProgress, which gets progress as text, to success and failure.
 */
package com.garlelin.app.garlelin.httpnet;

import org.json.JSONObject;

public interface UpLoadListener {
    void onSuccess(JSONObject data);//返回成功
    void onFail(String message);//返回失败
    void onProgress(String progress);
}
