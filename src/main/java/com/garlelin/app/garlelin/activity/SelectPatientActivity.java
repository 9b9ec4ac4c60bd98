/*
 * Lists the user's patients page by page with a search filter and returns the tapped one to the
 * caller. Refresh, search and the first load all fetch page 0 and replace the list; load-more
 * fetches the next page and appends it. Each request carries the stored login token, the current
 * search text, the page index PIDX and the page size PCNT. Tapping a row finishes with result code
 * 12 and a JSON string under "result" that holds type "patient", blh and name.
 */
package com.garlelin.app.garlelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.adapter.MypatientAdapter;
import com.garlelin.app.garlelin.base.ZZBaseActivity;
import com.garlelin.app.garlelin.entity.BaseRequestEntity;
import com.garlelin.app.garlelin.entity.BaseResEntity;
import com.garlelin.app.garlelin.entity.LoginResEntity;
import com.garlelin.app.garlelin.entity.MypatientEntity;
import com.garlelin.app.garlelin.entity.MypatientlistEntity;
import com.garlelin.app.garlelin.http.Api;
import com.garlelin.app.garlelin.http.HttpManager;
import com.garlelin.app.garlelin.http.HttpRequstListener;
import com.zz.app.arvinlib.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择患者病历页面
 */

public class SelectPatientActivity extends ZZBaseActivity implements XListView.IXListViewListener {

    // bound in SelectPatientActivity_ViewBinding
    EditText mSearchEt;//查询框
    TextView mSearchTv;//查询

    XListView patientXlv;//患者列表

    private MypatientAdapter patientAdapter;
    /**
     * Page index of the latest request. It is 0 for the first page, onLoadMore increments it, and
     * it steps back on failure.
     */
    private int PIDX;
    /**
     * Page size, which is 20 in every call shown.
     */
    private int PCNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectpatient);
        initView();
        initData();
    }

    public void initData() {
        List<MypatientEntity> datas = new ArrayList<>();
        // Starts empty; rows arrive through setData or addDatas in requestMypatients.
        patientAdapter = new MypatientAdapter(this, R.layout.layout_mypatient_item, datas);
        patientXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions are one higher than adapter positions, so item i - 1 is the tapped
                // patient.
                String name = patientAdapter.getItem(i - 1).toString();
                name = patientAdapter.getItem(i - 1).getName();
                Intent intent = new Intent();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "patient");
                jsonObject.put("blh", patientAdapter.getItem(i - 1).getBlh());
                jsonObject.put("name", name);
                // The caller reads this JSON string from "result" together with result code 12.
                intent.putExtra("result", jsonObject.toJSONString());
                setResult(12, intent);
                finish();
            }
        });
        patientXlv.setAdapter(patientAdapter);
        // The first load asks for page 0, which replaces the list rather than appending to it.
        PIDX = 0;
        PCNT = 20;
        getMypatients();
    }

    public void initView() {
        // Binding comes first so that patientXlv and mSearchEt are set before initData uses them.
        ButterKnife.bind(this);

        patientXlv.setXListViewListener(this);
        // Enables the load-more footer, which calls onLoadMore.
        patientXlv.setPullLoadEnable(true);
    }

    private void getMypatients() {
        LoginResEntity resEntity = getLocalData("sp_pre_login_data", LoginResEntity.class);
        // Read on every request, so a load-more uses whatever text is in the box at that moment.
        String searchText = mSearchEt.getText().toString().trim();
        MypatientlistEntity patientEntity = new MypatientlistEntity(searchText);

        BaseRequestEntity requestEntity = new BaseRequestEntity(patientEntity);
        requestEntity.setActoken(resEntity.getActoken());
        requestEntity.setpIDX(PIDX);
        requestEntity.setpCNT(PCNT);

        requestMypatients(requestEntity);
    }

    private void requestMypatients(BaseRequestEntity requestEntity) {
        // The page this request asks for; PIDX may change before the answer arrives.
        final int pIDX = requestEntity.getpIDX();
        showProgressView();
        HttpManager.getInstance().postRequest(JSON.toJSONString(requestEntity), Api.MYPATIENTS, new HttpRequstListener() {
            @Override
            public void onSuccess(String data) {
                BaseResEntity pResEntity = null;
                try {
                    pResEntity = JSON.parseObject(
                            data, new TypeReference<BaseResEntity<List<MypatientEntity>>>() {
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A parse error leaves pResEntity null and takes the failure branch, the same as a
                // non-zero ret.
                if (pResEntity != null && pResEntity.getRet() == 0) {
                    // Page 0 replaces the list and any later page is appended. For example, two
                    // load-mores after a refresh show pages 0, 1 and 2 in that order.
                    if (pIDX != 0) {
                        patientAdapter.addDatas((List<MypatientEntity>) pResEntity.getData());
                    } else {
                        patientAdapter.setData((List<MypatientEntity>) pResEntity.getData());
                    }
                } else {
                    Toast("加载数据失败", Toast.LENGTH_LONG);
                    stepBack(pIDX);
                }
                hidProgressView();
                // Both indicators are stopped whatever started the request, because one handler
                // serves both refresh and load-more.
                patientXlv.stopLoadMore();
                patientXlv.stopRefresh();
            }

            @Override
            public void onFail(String data) {
                Toast("加载数据失败", Toast.LENGTH_LONG);
                stepBack(pIDX);
                hidProgressView();
                patientXlv.stopLoadMore();
                patientXlv.stopRefresh();
            }
        });
    }

    // A failed load-more steps back, so trying again asks for the same page.
    private void stepBack(int pIDX) {
        // The guard checks that PIDX still equals the page that failed. Example: PIDX is 2,
        // load-more sets it to 3, that request fails, and PIDX drops back to 2. If a refresh had
        // already reset PIDX to 0, then 0 != 3 and PIDX is left alone. A failed page 0 never steps
        // back.
        if (pIDX != 0 && PIDX == pIDX) {
            PIDX--;
        }
    }

    @Override
    public void onRefresh() {
        // Goes back to the first page, so the answer replaces the list.
        PIDX = 0;
        PCNT = 20;
        getMypatients();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page. A failed request steps PIDX back again.
        PIDX++;
        getMypatients();
    }

    /**
     * Called by the search click listener in the view binding. Restarting at page 0 makes the
     * search results replace the old list.
     */
    public void onSearchClick() {
        PIDX = 0;
        PCNT = 20;
        getMypatients();
    }
}
