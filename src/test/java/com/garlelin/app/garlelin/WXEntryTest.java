/*
 * Each test builds a WeChat SDK response and sends it through reply(), which uses the SDK's
 * MMessageActV2 channel from a context that reports WeChat's package name, then builds
 * WXEntryActivity from the intent this started. The first test checks that a successful auth reply
 * hands its code to the static login listener; the second checks the toasts for a cancelled login
 * and a denied share, and that a successful share just finishes the entry.
 */
package com.garlelin.app.garlelin;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.garlelin.app.garlelin.base.ZZBaseApplication;
import com.garlelin.app.garlelin.wxapi.WXEntryActivity;
import com.garlelin.app.garlelin.wxapi.WXLoginListener;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's replies, sent the way WeChat sends them, reach WXEntryActivity through the real SDK. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void authReplyHandsItsCodeToTheLoginListener() {
        // A one-element array lets the anonymous listener write the code back to the test.
        final String[] got = new String[1];
        WXEntryActivity.mWXLoginListener = new WXLoginListener() {
            @Override
            public void onSuccess(String code) {
                got[0] = code;
            }
        };
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-1";
        WXEntryActivity entry = reply(resp);
        // The listener is static and shared across tests, so it is cleared before the assertions
        // can fail and leave it set.
        WXEntryActivity.mWXLoginListener = null;
        assertEquals("wx-auth-code-1", got[0]);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledLoginAndFailedShareToast() {
        ZZBaseApplication.getInstance().init();
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(reply(cancel).isFinishing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertTrue(reply(share).isFinishing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The same share object is reused with ERR_OK; only finishing is checked, no toast text.
        share.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(reply(share).isFinishing());
    }

    /** Plays WeChat: sends the reply to the app's entry with the SDK's own channel, then runs what it started. */
    private WXEntryActivity reply(BaseResp resp) {
        // The SDK puts the sending context's package name into the intent it sends, so this
        // wrapper makes the reply appear to come from WeChat.
        ContextWrapper weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(weChat, args));
        // send only starts an activity; idling the looper runs any work it posted before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(app).getNextStartedActivity();
        // Building the activity with the captured intent lets its own intent handling decode the
        // reply, just as when WeChat opens it.
        return Robolectric.buildActivity(WXEntryActivity.class, sent).setup().get();
    }
}
