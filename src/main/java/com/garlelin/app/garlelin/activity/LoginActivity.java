/*
 * A login screen with two panels. The first panel takes a clinic code. A code of 11 or more
 * characters is looked up remotely, and on success a web login page opens. A shorter code is
 * copied into the second panel, which holds clinic code, account, password and, after repeated
 * failures, a captcha. A login accepted by the server records the chosen clinic, the remembered
 * account lists and the token, then opens MainActivity. Both login routes require the privacy
 * checkbox first, and a "token_change" broadcast moves the user straight to NetMainActivity.
 */
package com.garlelin.app.garlelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.SelectListDialog;
import com.garlelin.app.garlelin.base.ZZBaseActivity;
import com.garlelin.app.garlelin.base.ZZBaseApplication;
import com.garlelin.app.garlelin.entity.BaseRequestEntity;
import com.garlelin.app.garlelin.entity.LoginEntity;
import com.garlelin.app.garlelin.entity.LoginNewEntity;
import com.garlelin.app.garlelin.http.Api;
import com.garlelin.app.garlelin.http.HttpManager;
import com.garlelin.app.garlelin.http.HttpRequstListener;
import com.garlelin.app.garlelin.net.NetMainActivity;
import com.garlelin.app.garlelin.net.ZZBaseWebFragment;
import com.garlelin.app.garlelin.version.UpdateCheck;
import com.garlelin.app.garlelin.view.AuthCodeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zz.app.arvinlib.entity.ParamEntity;
import com.zz.app.arvinlib.utils.PreferenceHelper;
import com.zz.app.arvinlib.view.ActionSheet;
import com.zz.app.arvinlib.view.ClearableEditText;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class LoginActivity extends ZZBaseActivity implements View.OnClickListener {


    private ClearableEditText et_baseurl;
    private FrameLayout fl_account_list_view;
    private ClearableEditText et_serialnumber, et_operator, et_password, et_authcode;
    /**
     * Captcha row. It stays hidden until the second rejected login, when loginRequest makes it
     * visible.
     */
    @BindView(R.id.rl_authcode)
    RelativeLayout mAuthRl;
    @BindView(R.id.acv_authcode)
    AuthCodeView mAuthAcv;
    /**
     * Incremented once per server response whose ret is not 0. Once it reaches 2, login() refuses
     * to send until the typed captcha matches mAuthAcv's current code.
     */
    private int errorCount = 0;
    private Button bt_login;
    private Button btn_switch;
    private ImageView iv_check_view;
    private TextView tv_check_info;
    /**
     * Privacy agreement state. It is loaded in initData, flipped by iv_check_view, and checked
     * before btn_login or btn_switch do anything.
     */
    private boolean isCheckFlag = false;
    private TextView tv_switch;
    /**
     * viewUpdate shows ll_login_first for 0 and ll_login_second for any other value. checkCode
     * sets it to 1 and tv_switch sets it back to 0.
     */
    private int runFlag = 0; // 0正常走,1说明已去掉校验手机号
    private ClearableEditText et_serialnumber_first;
    private Button btn_login_first;
    //已注册手机号区域
    private LinearLayout ll_login_first;
    //填写帐号信息区域
    private LinearLayout ll_login_second;
    private ImageView iv_top_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initData must run before initView, because initView ends with updateCheckView, which
        // draws the checkbox from isCheckFlag.
        initData();
        initView();
        UpdateCheck.verCheck(LoginActivity.this,true);
        // Registered for this activity's whole lifetime; onDestroy removes it.
        registerReceiver(tokenReceiver, new IntentFilter("token_change"));
    }

    // 网页登录成功(token_change)后进入NetMainActivity
    private BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetMainActivity.startActivty(LoginActivity.this);
            // Finishing the login screen keeps back navigation from returning to it once the web
            // login has produced a token.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. A receiver left registered after destroy would
        // keep this activity referenced.
        unregisterReceiver(tokenReceiver);
    }
    private String mSavePath;
    private String version;

    /**
     * 安装apk
     */
    private void installAPK() {
        String path = getFilesDir().getPath() + "/";
        mSavePath = path + "download";

        SharedPreferences preference = ZZBaseApplication.getInstance().getPreference();
        String urlStr = preference.getString("version_update_path","");
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        url.toString().replace("\"","%22").replace("{","%7B").replace("}","%7D");
        System.out.println("url===" + url);
        File file = new File(mSavePath);
        if (!file.exists()) {
            file.mkdir();
        }
        version = preference.getString("version_update_version","");
        File apkfile = new File(mSavePath, "XinXinWuLiu" + version + ".apk");
        if (!apkfile.exists()) {
            return;
        }
        //安装应用
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri = Uri.fromFile(apkfile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, "com.garlelin.app.garlelin.fileprovider", apkfile);//参数2 清单文件中provider节点里面的authorities ;参数3  共享的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            startActivity(intent);

    }

    private void testPath() {
        et_baseurl = (ClearableEditText) findViewById(R.id.et_baseurl);

        String url = PreferenceHelper.readString(this, "app_pa_sp", "baseurl");
        if (TextUtils.isEmpty(url)) {
            PreferenceHelper.write(this, "app_pa_sp", "baseurl", "http://203.0.113.10:8190");
        } else {
            et_baseurl.setText("file:///android_asset/qsyy");
        }

        et_baseurl.setText("http://10.9.36.29:8089");
    }

    private void initData() {
        // Restores the agreement flag from the "app_pa_sp" store so the checkbox starts in its
        // saved state.
        isCheckFlag = PreferenceHelper.readBoolean(this, "app_pa_sp", "isCheck");
    }

    private void initView() {
        // Binding must come before any use of mAuthRl or mAuthAcv, which are only filled by
        // ButterKnife.
        ButterKnife.bind(this);
        iv_top_view = (ImageView) findViewById(R.id.iv_top_view);
        ImageLoader.getInstance().displayImage("https://app.dental-cloud.example/public/7D84B28302ACE12A60685C4757DED337.jpg", iv_top_view);
        ll_login_first = (LinearLayout) findViewById(R.id.ll_login_first);
        ll_login_second = (LinearLayout) findViewById(R.id.ll_login_second);

        et_serialnumber_first = (ClearableEditText) findViewById(R.id.et_serialnumber_first);
        // The screen always opens on the clinic code panel, matching runFlag's initial value of 0.
        ll_login_first.setVisibility(View.VISIBLE);
        ll_login_second.setVisibility(View.GONE);

        btn_login_first = (Button) findViewById(R.id.btn_login_first);
        btn_login_first.setOnClickListener(this);
        tv_switch = (TextView) findViewById(R.id.tv_switch);
        tv_switch.setOnClickListener(this);
        et_serialnumber = (ClearableEditText) findViewById(R.id.et_serialnumber);
        et_operator = (ClearableEditText) findViewById(R.id.et_operator);
        et_password = (ClearableEditText) findViewById(R.id.et_password);
        et_authcode = (ClearableEditText) findViewById(R.id.et_authcode);
        bt_login = (Button) findViewById(R.id.btn_login);
        bt_login.setOnClickListener(this);
        btn_switch = (Button) findViewById(R.id.btn_switch);
        btn_switch.setOnClickListener(this);
        iv_check_view = (ImageView) findViewById(R.id.iv_check_view);
        iv_check_view.setOnClickListener(this);
        tv_check_info = (TextView) findViewById(R.id.tv_check_info);
        tv_check_info.setOnClickListener(this);

        fl_account_list_view = (FrameLayout) findViewById(R.id.fl_account_list_view);
        fl_account_list_view.setOnClickListener(this);

        String pre_username = PreferenceHelper.readString(this, "app_pa_sp", "pre_username");
        String pre_password = PreferenceHelper.readString(this, "app_pa_sp", "pre_password");

        //反序列化
        LoginEntity userAccountEntity = getLocalData("sp_pre_useraccount_data", LoginEntity.class);
        // Skipped when nothing is returned, leaving the second panel's fields empty.
        if (userAccountEntity != null) {
            //数据解析
            setText(et_serialnumber, userAccountEntity.getZsid());
            setText(et_operator, userAccountEntity.getUser());
            setText(et_password, userAccountEntity.getPwd());
        }

        // Restores the clinic code that checkCode stored, so the first panel shows the last code
        // entered.
        et_serialnumber_first.setText(PreferenceHelper.readString(this, "sp_app_ab", "CLINIC_CODE"));

        updateCheckView();
    }

    private void viewUpdate() {
        // Only one of the two panels is visible at a time.
        if (runFlag == 0) {
            ll_login_first.setVisibility(View.VISIBLE);
            ll_login_second.setVisibility(View.GONE);
        } else {
            ll_login_first.setVisibility(View.GONE);
            ll_login_second.setVisibility(View.VISIBLE);
        }
    }

    private void updateCheckView() {
        // Picks the selected or unselected drawable so the box matches isCheckFlag after loading
        // or toggling.
        if (isCheckFlag) {
            iv_check_view.setBackground(getResources().getDrawable(R.drawable.check_sel));
        } else {
            iv_check_view.setBackground(getResources().getDrawable(R.drawable.check_nor));
        }
    }

    /**
     * 帐号选择
     */
    private void showAccountSelect() {
        // setParam builds this string from comma-separated "zsid&user" entries. For example,
        // "A01&tom,B02&amy" produces two sheet buttons.
        String accountJson = PreferenceHelper.readString(this, "app_pa_sp", "sp_pre_accountjson");
        // With no remembered accounts, the sheet is not shown at all.
        if (TextUtils.isEmpty(accountJson)) {
            return;
        }
        final String[] accountArray = accountJson.split(",");
        if (accountArray != null && accountArray.length > 0) {
            setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(this, getFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(accountArray)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            try {
                                // The button index lines up with accountArray. Splitting on "&"
                                // gives [clinic code, account]. An entry without "&" sets the
                                // clinic code, then throws on account[1]; the catch swallows it,
                                // so the operator field keeps its old text.
                                String[] account = accountArray[index].split("&");
                                setText(et_serialnumber, account[0]);
                                setText(et_operator, account[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                    }).show();
        }
    }

    @Override
    public void onClick(View v) {
        // A single listener serves every clickable view registered in initView.
        switch (v.getId()) {
            case R.id.btn_login_first:
                checkCode();
                break;
            case R.id.tv_switch:
                runFlag = 0;
                viewUpdate();
                break;
            case R.id.fl_account_list_view:
                showAccountSelect();
                break;
            case R.id.btn_login:
                // Login is only attempted after the privacy box is ticked; otherwise a toast is
                // shown and no request is made.
                if (isCheckFlag) {
                    login();
                } else {
                    ZZBaseApplication.getInstance().showToastMsg("请先查看并勾选同意隐私协议");
                    return;
                }
                break;
            case R.id.btn_switch:
                // Opens the same web login page that a successful clinic lookup opens, but skips
                // the lookup. It is also gated on the privacy box.
                if (isCheckFlag) {
                    ParamEntity paramEntity = new ParamEntity();
                    paramEntity.setUrl("login.html");
                    paramEntity.setPageParam("");
                    paramEntity.setTitle("登录");
                    paramEntity.setRightButton("");
                    ZZBaseWebFragment.startActivity(this, paramEntity);
                } else {
                    ZZBaseApplication.getInstance().showToastMsg("请先查看并勾选同意隐私政策");
                    return;
                }
                break;
            case R.id.iv_check_view:
                // Flips the agreement in memory and redraws the box.
                isCheckFlag = !isCheckFlag;
                updateCheckView();
                break;
            case R.id.tv_check_info:
                // The privacy policy page opens whether or not the box is ticked, so the user can
                // read it before agreeing.
                ParamEntity paramEntity = new ParamEntity();
                paramEntity.setUrl("https://app.dental-cloud.example/public/privacy/privacy.html");
                paramEntity.setPageParam("");
                paramEntity.setTitle("隐私政策");
                paramEntity.setRightButton("");
                ZZBaseWebFragment.startActivity(this, paramEntity);

                break;
            default:
                break;
        }
    }

    private void checkCode() {
        // Trimming makes an all-blank entry count as empty, which produces the prompt below.
        String clinicCode = et_serialnumber_first.getText().toString().trim();
        if (clinicCode == null || clinicCode.length() <= 0) {
            Toast("请输入诊所编码", Toast.LENGTH_LONG);
        } else {
            // Codes of 11 or more characters go to the remote lookup. A shorter code such as "A01"
            // (3 characters) is copied into et_serialnumber, and runFlag 1 switches to the account
            // panel.
            if (clinicCode != null && clinicCode.length() >= 11) {
                codeRequest();
            } else {
                et_serialnumber.setText(clinicCode);
                runFlag = 1;
                viewUpdate();
            }
            // The code is saved in both branches, so initView can prefill it on the next launch
            // even if the lookup fails.
            PreferenceHelper.write(this, "sp_app_ab", "CLINIC_CODE", clinicCode);
        }
    }

    /**
     * 登录接口
     *
     */
    private void login() {
        // After two rejected logins, the locally drawn captcha must match before any request is
        // sent.
        if (errorCount >= 2) {
            String authCode = et_authcode.getText().toString().trim();
            if (TextUtils.isEmpty(authCode)) {
                Toast("请输入验证码", Toast.LENGTH_LONG);
                return;
            }
            if (!TextUtils.equals(authCode, mAuthAcv.getAuthCode())) {
                Toast("验证码有误", Toast.LENGTH_LONG);
                // A wrong entry regenerates the captcha, so the next attempt must match the new
                // code.
                mAuthAcv.randomAuthCode();
                return;
            }
        }
        String zsid = et_serialnumber.getText().toString().trim();
        String user = et_operator.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();

        // Only clinic code and account are required here; an empty password is still sent.
        if (TextUtils.isEmpty(zsid)) {
            Toast("请输入诊所编码", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(user)) {
            Toast("请输入用户账号", Toast.LENGTH_LONG);
        } else {
            LoginEntity loginEntity = new LoginEntity();
            loginEntity.setZsid(zsid);
            loginEntity.setUser(user);
            loginEntity.setPwd(pwd);
            // loginRequest serializes this wrapper with fastjson as the POST body.
            BaseRequestEntity baseRequestEntity = new BaseRequestEntity(loginEntity);
            loginRequest(baseRequestEntity);
        }
    }
    //检测链接是否有效

    private void codeRequest() {
        // The progress view is hidden in every branch of both callbacks below.
        showProgressView("检测中..");
        String clinicCode = et_serialnumber_first.getText().toString().trim();
        // The trimmed clinic code is appended directly as the domainCode query value of a GET
        // request.
        HttpManager.getInstance().getRequestWithHost("https://app.dental-cloud.example/api/system/clinic?domainCode=" + clinicCode, 30, new HttpRequstListener() {

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject result = JSONObject.parseObject(data);
                    // The literal "0000" marks success. A reply that is not JSON or lacks "code"
                    // throws inside the try, and the catch shows the "not registered" toast
                    // instead.
                    if (result.getString("code").equals("0000")) {//成功
                        String clinicInfo = result.getString("data");
                        // Stores the raw "data" string as CLINIC_INFO before the web login page
                        // opens.
                        PreferenceHelper.write(LoginActivity.this, "sp_app_ab", "CLINIC_INFO", clinicInfo);
                        ParamEntity paramEntity = new ParamEntity();
                        paramEntity.setUrl("login.html");
                        paramEntity.setPageParam("");
                        paramEntity.setTitle("登录");
                        paramEntity.setRightButton("");
                        ZZBaseWebFragment.startActivity(LoginActivity.this, paramEntity);
                    } else {
                        // Shows the server's own "desc" text for any non-success code.
                        Toast(result.getString("desc"), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    Toast("检测失败，暂未注册", Toast.LENGTH_LONG);
                }
                hidProgressView();

            }

            @Override
            public void onFail(String msg) {
                Toast("检测失败，暂未注册", Toast.LENGTH_LONG);
                hidProgressView();
            }
        });
    }

    /**
     * 登录网络请求
     *
     * @param loginRequestEntity 请求参数实体
     */
    private void loginRequest(final BaseRequestEntity loginRequestEntity) {
        showProgressView("");

        // The fields are read again and captured as finals, so setParam records the values the
        // request was sent with, even if the user edits the fields while waiting.
        final String zsid = et_serialnumber.getText().toString().trim();
        final String user = et_operator.getText().toString().trim();

        HttpManager.getInstance().postRequest(JSON.toJSONString(loginRequestEntity), Api.LOGIN, new HttpRequstListener() {

            @Override
            public void onSuccess(String data) {
                try {
                    LoginNewEntity loginNewEntity = JSON.parseObject(data, LoginNewEntity.class);
                    // A ret of 0 means accepted. Each DataV2 entry is one clinic the account can
                    // enter.
                    if (loginNewEntity.getRet() == 0) {

                        // With more than one clinic, the user picks one in the dialog, and the
                        // item click finishes the login through setParam.
                        if (loginNewEntity.getDataV2().size() > 1) {
                            final SelectListDialog dialog = new SelectListDialog(LoginActivity.this);
                            dialog.setTitle("选择诊所")//设置标题
                                    .setMessage("这是一个自定义Dialog。")//设置内容
                                    .setList(loginNewEntity.getDataV2())
                                    .setOnClickItemListener(new SelectListDialog.OnClickItemListener() {//列表子item点击事件
                                        @Override
                                        public void onItemClick(LoginNewEntity.DataV2Bean item) {
                                            setParam(zsid, user, item, loginRequestEntity);
                                        }
                                    })
                                    .setSingle(true)//是否单选
                                    .setOnClickBottomListener(new SelectListDialog.OnClickBottomListener() {//列表底部确定按钮点击事件
                                        @Override
                                        public void onPositiveClick() {//confirm
                                            // The confirm button only closes the dialog; the
                                            // selection itself happens in onItemClick.
                                            dialog.dismiss();
                                        }

                                    })
                                    .show();
                        } else {
                            // An empty list makes get(0) throw. The catch below then shows "登录失败"
                            // without incrementing errorCount.
                            LoginNewEntity.DataV2Bean dataV2Bean = loginNewEntity.getDataV2().get(0);
                            setParam(zsid, user, dataV2Bean, loginRequestEntity);
                        }
                    } else {
                        errorCount++;
                        // On the second rejection, the captcha row appears with a fresh code,
                        // matching the check at the top of login().
                        if (errorCount >= 2) {
                            mAuthRl.setVisibility(View.VISIBLE);
                            mAuthAcv.randomAuthCode();
                        }
                        Toast("登录失败", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast("登录失败", Toast.LENGTH_LONG);
                }
                // Runs after success or failure so the progress view is dismissed even when the
                // dialog is left open.
                hidProgressView();
            }

            @Override
            public void onFail(String msg) {
                Toast("登录失败", Toast.LENGTH_LONG);
                hidProgressView();
            }
        });
    }

    /**
     * Updates the two remembered-account strings, saves the chosen clinic, the request data and
     * the token, then leaves for MainActivity.
     */
    private void setParam(String zsid, String user, LoginNewEntity.DataV2Bean dataV2Bean, BaseRequestEntity loginRequestEntity) {
        String accountJson = PreferenceHelper.readString(this, "app_pa_sp", "sp_pre_accountjson");
        String accountPwdJson = PreferenceHelper.readString(this, "app_pa_sp", "sp_pre_accountpwdjson");
        String pwd = et_password.getText().toString().trim();
        // The password list holds "zsid&user&pwd" entries. The match is keyed on clinic and
        // account only, so with "A01&tom&p1" stored, logging in as A01/tom with password p2 keeps
        // p1.
        if (TextUtils.isEmpty(accountPwdJson)) {
            accountPwdJson = zsid + "&" + user + "&" + pwd;
        } else {
            // Prefixing "," on both sides keeps "A01&tom&" from matching inside "XA01&tom&".
            if (!("," + accountPwdJson).contains("," + zsid + "&" + user + "&")) {
                accountPwdJson = accountPwdJson + "," + zsid + "&" + user + "&" + pwd;
            }
        }
        if (TextUtils.isEmpty(accountJson)) {
            accountJson = zsid + "&" + user;
        } else {
            // Wrapping with commas at both ends keeps "A01&tom" from matching inside "A01&tommy"
            // or "XA01&tom". This list is what showAccountSelect offers.
            if (!("," + accountJson + ",").contains("," + zsid + "&" + user + ",")) {
                accountJson = accountJson + "," + zsid + "&" + user;
            }
        }
        PreferenceHelper.write(this, "app_pa_sp", "sp_pre_accountjson", accountJson);
        PreferenceHelper.write(LoginActivity.this, "app_pa_sp", "sp_pre_accountpwdjson", accountPwdJson);

        //保存登录返回对象
        saveLocalData("sp_pre_login_data", com.alibaba.fastjson.JSONObject.toJSONString(dataV2Bean));

        //保存账户字典对象

        saveLocalData("sp_pre_useraccount_data", JSON.toJSONString(loginRequestEntity.getData()));

        // The chosen clinic's actoken is kept under LOCAL_USER_INFO_Token.
        PreferenceHelper.write(LoginActivity.this, "sp_app_ab", "LOCAL_USER_INFO_Token", dataV2Bean.getActoken());

        LoginActivity.this.runMainActivity();
    }

    private void runMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps back from returning to the login screen.
        finish();
    }

    private void runRegActivity() {
        Intent intent = new Intent();
        intent.setClass(this, HtmlWebActivity.class);
        intent.putExtra("intent_url_data", "register.html");
        intent.putExtra("intent_param_data", "");
        intent.putExtra("intent_title_data", "注册");
        startActivity(intent);
    }

    private void runForgetActivity() {
        Intent intent = new Intent();
        intent.setClass(this, HtmlWebActivity.class);
        intent.putExtra("intent_url_data", "forgetPassword.html");
        intent.putExtra("intent_param_data", "");
        intent.putExtra("intent_title_data", "忘记密码");
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls the application's exit(). Returning false without calling super means this
        // method consumes no key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZZBaseApplication.getInstance().exit();
        }
        return false;
    }
}
