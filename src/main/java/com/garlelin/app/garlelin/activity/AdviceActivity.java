/*
 * Screen that collects free-text advice and posts it to the advice endpoint. onCreate sets the
 * layout and binds views through ButterKnife. The confirm button validates the trimmed text, wraps
 * it in an AdviceEntity inside a BaseRequestEntity carrying the stored login token, and sends it
 * as JSON through HttpManager. The response's ret field decides between a success toast that
 * closes the screen and a failure toast.
 */
package com.garlelin.app.garlelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.ZZBaseActivity;
import com.garlelin.app.garlelin.entity.AdviceEntity;
import com.garlelin.app.garlelin.entity.BaseRequestEntity;
import com.garlelin.app.garlelin.entity.BaseResEntity;
import com.garlelin.app.garlelin.entity.LocationEntity;
import com.garlelin.app.garlelin.entity.LoginResEntity;
import com.garlelin.app.garlelin.http.Api;
import com.garlelin.app.garlelin.http.HttpManager;
import com.garlelin.app.garlelin.http.HttpRequstListener;

public class AdviceActivity extends ZZBaseActivity {


    @BindView(R.id.et_advice)
    EditText mAdviceEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        initData();
        initView();
    }

    private void initData() {

    }


    private void initView() {
        // Binding must happen before any click or field access, since mAdviceEt and the @OnClick
        // handler are wired here.
        ButterKnife.bind(this);
        setTitle("建议", true, "", false);
    }
    @OnClick({R.id.btn_ensure, R.id.iv_back})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ensure:
                submitAdvice();
                break;
        }
    }

    /**
     * 提交建议
     */
    private void submitAdvice() {
        String advice = mAdviceEt.getText().toString().trim();
        // Input of only spaces trims to empty, so it is rejected here without sending a request.
        if (TextUtils.isEmpty(advice)) {
            Toast("请输入您宝贵的建议", Toast.LENGTH_LONG);
        } else {
            // The token comes from the login data cached under "sp_pre_login_data", so a prior
            // login must have saved it.
            LoginResEntity userInfo = getLocalData("sp_pre_login_data", LoginResEntity.class);
            AdviceEntity adviceEntity = new AdviceEntity();
            adviceEntity.setInfo(advice);
            BaseRequestEntity adviceRequestEntity = new BaseRequestEntity(adviceEntity);
            adviceRequestEntity.setActoken(userInfo.getActoken());
            adviceRequest(adviceRequestEntity);
        }
    }

    private void adviceRequest(BaseRequestEntity data){
        // The progress view is hidden on both callback paths, success and failure.
        showProgressView();
        HttpManager.getInstance().postRequest(JSON.toJSONString(data), Api.ADVICE, new HttpRequstListener() {
            @Override
            public void onSuccess(String result) {
                hidProgressView();
                BaseResEntity baseResEntity = JSON.parseObject(result, BaseResEntity.class);
                // Only ret 0 counts as success; a null parse result or any other ret shows the
                // failure toast and keeps the screen open so the text can be sent again.
                if(baseResEntity!=null && baseResEntity.getRet()==0){
                    Toast("提交成功，感谢您的建议", Toast.LENGTH_LONG);
                    finish();
                } else {
                    Toast("提交失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFail(String error) {
                Toast("提交失败", Toast.LENGTH_LONG);
                hidProgressView();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the LocationEntity parcel under "Map_data" and logs its latitude, longitude and
        // address formatted as a setLocation JavaScript call.
        LocationEntity res = data.getParcelableExtra("Map_data");
        Log.i("xiaoyifu", "javascript:setLocation("+res.getLatitude()+","+res.getLongitude()+","+res.getAddress()+")");
    }

}
