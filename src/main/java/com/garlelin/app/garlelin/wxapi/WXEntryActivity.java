/*
 * Receives the WeChat SDK's callbacks and passes a successful login's authorization code to a
 * static listener. onCreate and onNewIntent hand the incoming intent to IWXAPI, which calls back
 * onReq or onResp. A successful reply of the login type delivers its code to mWXLoginListener. A
 * cancelled or denied reply shows a toast through UIUtils, which must already have a Context. Both
 * callbacks end by finishing the activity.
 */
package com.garlelin.app.garlelin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWeixinAPI;
    /**
     * Set by the caller before starting a login; while it is null, a successful code is dropped.
     */
    public static WXLoginListener mWXLoginListener;

    /**
     * Both constants are compared against resp.getType() to tell login replies from share replies.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        mWeixinAPI = WXAPIFactory.createWXAPI(this, WxData.WEIXIN_APP_ID, true);
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes a later getIntent() return this newest delivery, not
        // the first one.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                if(RETURN_MSG_TYPE_LOGIN == resp.getType()){
                    // This cast holds only because the type check above limits it to login
                    // replies.
                    String code = ((SendAuth.Resp) resp).code;
                    if(mWXLoginListener!=null){
                        mWXLoginListener.onSuccess(code);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权失败
                // Any reply type other than share, including login, gets the login-failure toast.
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    UIUtils.runOnUIToast("分享失败");
                } else {
                    UIUtils.runOnUIToast("登录失败");
                }
                break;
            default:
        }
        // Every reply closes this blank entry screen.
        finish();
    }
}
