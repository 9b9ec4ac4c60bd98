/*
 * Callback contract: onSuccess receives parsed JSON, and onFail gets an error message.
 */
package com.garlelin.app.garlelin.httpnet;

import org.json.JSONObject;

public interface HttpNetReqListener {
    void onSuccess(JSONObject data);//返回成功
    void onFail(String message);//返回失败
}
