/*
 * Robolectric tests drive LoginActivity through its views. Before each test, start() brings
 * StubServer up and opens the screen through TestUtil.startAfterConsent. Each test then types into
 * the clinic, operator and password fields, clicks buttons, and waits with TestUtil.await until a
 * toast, a dialog or a started activity appears. Results are read back mostly from the shadows
 * (latest toast, shown dialogs, next started activity) and from PreferenceHelper storage. Several
 * tests build a second LoginActivity to see what a fresh screen shows from the saved preferences.
 */
package com.garlelin.app.garlelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlelin.app.garlelin.activity.LoginActivity;
import com.garlelin.app.garlelin.activity.MainActivity;
import com.garlelin.app.garlelin.entity.LoginNewEntity;
import com.garlelin.app.garlelin.entity.LoginResEntity;
import com.garlelin.app.garlelin.net.ZZBaseWebActivity;
import com.garlelin.app.garlelin.view.AuthCodeView;
import com.zz.app.arvinlib.entity.ParamEntity;
import com.zz.app.arvinlib.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity's clinic code, account login with captcha, saved accounts, exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Tests that build a fresh LoginActivity reassign this field, so text(), refused() and saved()
     * look at the newest screen.
     */
    private LoginActivity login;

    @Before
    public void start() {
        StubServer.start();
        login = TestUtil.startAfterConsent(LoginActivity.class, null);
    }

    /**
     * The cast is unchecked, so an id whose view is not a TextView fails with ClassCastException.
     */
    private TextView text(int id) {
        return (TextView) login.findViewById(id);
    }

    /**
     * Fills only the second panel's fields; the first panel's clinic field, et_serialnumber_first,
     * is not touched here.
     */
    private void type(String clinic, String user, String pwd) {
        text(R.id.et_serialnumber).setText(clinic);
        text(R.id.et_operator).setText(user);
        text(R.id.et_password).setText(pwd);
    }

    /**
     * Polls until the latest toast equals msg. Calling equals on msg keeps a null result, when no
     * toast has been shown yet, from throwing.
     */
    private void awaitToast(final String msg) {
        TestUtil.await(new Callable<Boolean>() {
            public Boolean call() {
                return msg.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Polling uses peek so the queue is left alone while waiting. getNextStartedActivity then
     * removes the intent, so a later wait sees only activities started after it.
     */
    private Intent awaitStarted(final Class<?> cls) {
        TestUtil.await(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(login).peekNextStartedActivity();
                return next != null && cls.getName().equals(next.getComponent().getClassName());
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    /** Clicks login and checks it toasts msg and sends nothing (no progress dialog). */
    private void refused(String msg) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        TestUtil.click(login.findViewById(R.id.btn_login));
        // Both checks run synchronously, right after the click, so the refusal must happen on the
        // click itself, before any round trip to the server.
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    private JSONObject saved() {
        // The preference file and key must match the ones LoginActivity writes its login record
        // under; the stored string is parsed with fastjson.
        return JSON.parseObject(PreferenceHelper.readString(login, "app_pa_sp", "sp_pre_login_data"));
    }

    @Test
    public void clinicCodeChecksLongCodesAndFillsTheAccountPanelWithShortOnes() {
        View go = login.findViewById(R.id.btn_login_first);
        // With an empty code the toast is asserted at once, without waiting, so this check happens
        // before any request.
        TestUtil.click(go);
        assertEquals("请输入诊所编码", ShadowToast.getTextOfLatestToast());

        // An unknown long code goes to the server, and its "does not exist" toast arrives later,
        // hence awaitToast.
        text(R.id.et_serialnumber_first).setText("qinghe-nowhere9");
        TestUtil.click(go);
        awaitToast("诊所不存在");

        // A known long code opens ZZBaseWebActivity, with a ParamEntity under intent_param_object
        // that points at login.html.
        text(R.id.et_serialnumber_first).setText("qinghe-nanhu01");
        TestUtil.click(go);
        ParamEntity param = awaitStarted(ZZBaseWebActivity.class).getParcelableExtra("intent_param_object");
        assertEquals("login.html", param.getUrl());

        // A short code such as 8002 takes the other branch: no page opens, the second panel
        // becomes visible, and the code is copied into its clinic field.
        text(R.id.et_serialnumber_first).setText("8002");
        TestUtil.click(go);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_second).getVisibility());
        assertEquals("8002", text(R.id.et_serialnumber).getText().toString());
    }

    @Test
    public void loginNeedsThePrivacyTickAndSavesTheChosenClinicsToken() {
        type("8001", "hemin", "hm123456");
        // Before the privacy box is ticked, the click is refused on the spot.
        refused("请先查看并勾选同意隐私协议");
        TestUtil.click(login.findViewById(R.id.iv_check_view));
        TestUtil.click(login.findViewById(R.id.btn_login));
        awaitStarted(MainActivity.class);
        // The token in the saved login record must be non-empty and equal the one kept under
        // LOCAL_USER_INFO_Token in sp_app_ab, so both stores hold the same session.
        String token = saved().getString("actoken");
        assertTrue(token.length() > 0);
        assertEquals(token, PreferenceHelper.readString(login, "sp_app_ab", "LOCAL_USER_INFO_Token"));
        // The saved account entry is the clinic code and the operator joined by an ampersand.
        assertEquals("8001&hemin", PreferenceHelper.readString(login, "app_pa_sp", "sp_pre_accountjson"));

        // Clinic 8002's account answers with several clinics. A SelectListDialog lists them, and
        // picking one by its text starts MainActivity and makes that clinic's name and token the
        // saved ones.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type("8002", "zhouwq", "zwq2024");
        TestUtil.click(login.findViewById(R.id.iv_check_view));
        TestUtil.click(login.findViewById(R.id.btn_login));
        TestUtil.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof SelectListDialog;
            }
        });
        Dialog pick = ShadowDialog.getLatestDialog();
        TestUtil.click(TestUtil.findByText(pick.getWindow().getDecorView(), "青禾口腔(南湖店)"));
        awaitStarted(MainActivity.class);
        assertEquals("青禾口腔(南湖店)", saved().getString("name"));
        assertEquals(saved().getString("actoken"), PreferenceHelper.readString(login, "sp_app_ab", "LOCAL_USER_INFO_Token"));
    }

    @Test
    public void fromTheSecondFailureTheCaptchaMustMatch() {
        View authRow = login.findViewById(R.id.rl_authcode);
        TestUtil.click(login.findViewById(R.id.iv_check_view));
        type("8001", "hemin", "wrong");
        // The first wrong password only toasts; the captcha row stays GONE.
        TestUtil.click(login.findViewById(R.id.btn_login));
        awaitToast("登录失败");
        assertEquals(View.GONE, authRow.getVisibility());
        // Resetting makes the second awaitToast wait for a new toast instead of matching the one
        // that is still latest.
        ShadowToast.reset();
        TestUtil.click(login.findViewById(R.id.btn_login));
        awaitToast("登录失败");
        assertEquals(View.VISIBLE, authRow.getVisibility());

        type("8001", "hemin", "hm123456");
        // A mismatching captcha is refused before any request is sent.
        text(R.id.et_authcode).setText("####");
        refused("验证码有误");
        // Reads the code the AuthCodeView currently shows, so the match does not depend on how
        // that code is generated.
        text(R.id.et_authcode).setText(((AuthCodeView) login.findViewById(R.id.acv_authcode)).getAuthCode());
        TestUtil.click(login.findViewById(R.id.btn_login));
        awaitStarted(MainActivity.class);
    }

    @Test
    public void aNewLoadingTextStopsTheOldTextsDots() {
        login.showProgressView("检测中");
        // This dialog is captured before the second call and read after it, so the second
        // showProgressView must update the same dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        login.showProgressView("登录中");
        // Another 300 ms would let a still-running animation for the first text rewrite the label.
        // The text must start with the new text, with only dots allowed after it.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(((TextView) loading.findViewById(R.id.text_progress)).getText().toString().startsWith("登录中"));
    }

    @Test
    public void savedAccountsFillTheFields() {
        // Two logins leave two saved accounts, and the newer account's operator fills the fresh
        // screen.
        TestUtil.login("8001", "hemin", "hm123456");
        TestUtil.login("8002", "luohf", "lhf8899");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("luohf", text(R.id.et_operator).getText().toString());
        // Opening the account list shows each saved account as its clinic&operator text.
        TestUtil.click(login.findViewById(R.id.fl_account_list_view));
        View decor = login.getWindow().getDecorView();
        assertTrue(TestUtil.findByText(decor, "8002&luohf") != null);
        TextView account = (TextView) TestUtil.findByText(decor, "8001&hemin");
        assertNull("shown as given, not in the theme's capitals", account.getTransformationMethod());
        // Clicking an entry fills the clinic and operator fields from the two halves of its text.
        TestUtil.click(account);
        assertEquals("8001", text(R.id.et_serialnumber).getText().toString());
        assertEquals("hemin", text(R.id.et_operator).getText().toString());
    }

    @Test
    public void loginResultsSurviveAParcel() {
        // Parsed with fastjson and then sent through a Parcel; the nested Data object and the
        // DataV2 list must both survive the round trip.
        LoginNewEntity result = parcel(JSON.parseObject("{\"Ret\":0,\"Msg\":\"ok\",\"Data\":{\"actoken\":\"t1\",\"docid\":1102},"
                + "\"DataV2\":[{\"actoken\":\"t1\",\"name\":\"青禾口腔(东城店)\"}]}", LoginNewEntity.class), LoginNewEntity.CREATOR);
        assertEquals(1102, result.getData().getDocid());
        assertEquals("ok", result.getMsg());
        assertEquals("青禾口腔(东城店)", result.getDataV2().get(0).getName());
        // edityy is checked on LoginResEntity's own parcel round trip.
        LoginResEntity saved = JSON.parseObject("{\"actoken\":\"t1\",\"docid\":1102,\"edityy\":1}", LoginResEntity.class);
        assertEquals(1, parcel(saved, LoginResEntity.CREATOR).getEdityy());
    }

    /**
     * Writes the entity and rewinds to position 0 so the creator reads from the start; the result
     * is a new instance rebuilt from the parcel.
     */
    private static <T extends Parcelable> T parcel(T entity, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void backKeyFinishesEveryActivity() {
        Activity first = login;
        // A second LoginActivity is built on top of the first. Back on it must finish both
        // activities, not only the top one.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());
        assertTrue(login.isFinishing());
    }
}
