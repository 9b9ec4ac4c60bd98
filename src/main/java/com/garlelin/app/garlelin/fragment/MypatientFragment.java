/*
 * Lists the user's patients in a paged pull-to-refresh list, with a search box and a toggle to an
 * arrears-only list. Every load goes through getMypatients or getQFPatients, which build a request
 * from the stored login token, the page index PIDX and the page size PCNT and pass it to
 * requestMypatients. Its reply replaces the list for page 0 or appends for later pages. Refresh,
 * search, toggling and clearing the box reset to page 0, while load-more advances PIDX and steps
 * it back on failure.
 */
package com.garlelin.app.garlelin.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.adapter.MypatientAdapter;
import com.garlelin.app.garlelin.base.Constants;
import com.garlelin.app.garlelin.base.ZZBaseFragment;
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

public class MypatientFragment extends ZZBaseFragment implements XListView.IXListViewListener {

    // bound in MypatientFragment_ViewBinding
    EditText mSearchEt;
    TextView mSearchTv;
    XListView patientXlv;

    /**
     * True while the arrears list is shown; every load then uses the fixed "$欠费$" filter instead
     * of the search box text.
     */
    private boolean isQFflag=false;
    private MypatientAdapter patientAdapter;
    /**
     * Page index sent with each request, starting at 0; page 0 replaces the list contents and any
     * higher page appends to them.
     */
    private int PIDX;
    /**
     * Page size sent with each request; every reset sets it to 20 and nothing else here changes
     * it.
     */
    private int PCNT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypatient, container, false);

        // initView must run first: it binds patientXlv and mSearchEt, which initData uses and
        // whose first load reads the search text.
        initView(view);
        initData();
        return view;
    }

    public void initData() {
        List<MypatientEntity> list = new ArrayList<>();
        patientAdapter = new MypatientAdapter(getActivity(), R.layout.layout_mypatient_item, list);

        patientXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = Constants.LOAD_URL + "/patient/patientDetail/page.html";

                // Position 0 is treated as a non-data row, so list position 1 maps to adapter item
                // 0; the item's toString becomes the page parameter.
                String param = patientAdapter.getItem(position - 1).toString();

                runToWebviewActivity(url, param,"患者详情");

            }
        });

        patientXlv.setAdapter(patientAdapter);

        PIDX = 0;
        PCNT = 20;
        getMypatients();


    }

    /**
     * 获取我的所有客户
     */
    private void getMypatients() {
        LoginResEntity loginResEntity = getLocalData("sp_pre_login_data", LoginResEntity.class);

        // The trimmed box text is the filter, so a box holding only spaces sends an empty filter.
        String searchContent = mSearchEt.getText().toString().trim();

        MypatientlistEntity mypatientlistEntity = new MypatientlistEntity(searchContent);

        BaseRequestEntity baseRequestEntity = new BaseRequestEntity(mypatientlistEntity);
        baseRequestEntity.setActoken(loginResEntity.getActoken());
        baseRequestEntity.setpIDX(PIDX);
        baseRequestEntity.setpCNT(PCNT);

        requestMypatients(baseRequestEntity);
    }

    /**
     * 获取欠费客户
     */
    private void getQFPatients() {
        LoginResEntity loginResEntity = getLocalData("sp_pre_login_data", LoginResEntity.class);

        MypatientlistEntity mypatientlistEntity = new MypatientlistEntity("$欠费$");
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity(mypatientlistEntity);
        baseRequestEntity.setActoken(loginResEntity.getActoken());
        baseRequestEntity.setpIDX(PIDX);
        baseRequestEntity.setpCNT(PCNT);
        requestMypatients(baseRequestEntity);
    }

    private void requestMypatients(BaseRequestEntity baseRequestEntity) {
        // The page this request asks for; PIDX may change before the answer arrives.
        final int pIDX = baseRequestEntity.getpIDX();
        showProgressView();

        HttpManager.getInstance().postRequest(JSON.toJSONString(baseRequestEntity), Api.MYPATIENTS, new HttpRequstListener() {
            @Override
            public void onSuccess(String res) {
                BaseResEntity<List<MypatientEntity>> baseResEntity = null;
                try {
                    // A reply that fails to parse is logged and leaves baseResEntity null, which
                    // is handled below as a failed load.
                    baseResEntity = JSON.parseObject(res, new TypeReference<BaseResEntity<List<MypatientEntity>>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (baseResEntity != null) {
                    // Ret 0 is treated as success; any other code takes the failure path.
                    if (baseResEntity.getRet() == 0) {
                        // Uses the captured page rather than PIDX, so a late reply for page 2
                        // cannot replace the list after a refresh has started meanwhile.
                        if (pIDX != 0) {
                            patientAdapter.addDatas(baseResEntity.getData());
                        } else {
                            patientAdapter.setData(baseResEntity.getData());
                        }
                    } else {
                        Toast("加载数据失败", Toast.LENGTH_LONG);
                        stepBack(pIDX);
                    }
                } else {
                    Toast("加载数据失败", Toast.LENGTH_LONG);
                    stepBack(pIDX);
                }

                // Both indicators are stopped whichever gesture started the load, since the reply
                // does not record whether it came from a refresh or a load-more.
                hidProgressView();
                patientXlv.stopLoadMore();
                patientXlv.stopRefresh();
            }

            @Override
            public void onFail(String err) {
                Toast("加载数据失败", Toast.LENGTH_LONG);
                stepBack(pIDX);
                hidProgressView();
                patientXlv.stopLoadMore();
                patientXlv.stopRefresh();
            }
        });
    }

    @Override
    public void initView(View convertView) {
        // ButterKnife.bind runs MypatientFragment_ViewBinding, which fills the view fields and the
        // search-click handler, so no code here may touch them before this call.
        ButterKnife.bind(this, convertView);

        setTitle(convertView, "我的患者", "新建", true);

        TextView iv_left_view = (TextView) convertView.findViewById(R.id.iv_left_view);
        iv_left_view.setVisibility(View.VISIBLE);
        iv_left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label names the list a tap would switch to: while the arrears list shows it
                // reads 全部患者, otherwise 欠费患者; each switch restarts at page 0.
                if (isQFflag) {
                    isQFflag = false;
                    PIDX = 0;
                    PCNT = 20;
                    getMypatients();
                    iv_left_view.setText("欠费患者");
                } else {
                    isQFflag = true;
                    PIDX = 0;
                    PCNT = 20;
                    getQFPatients();
                    iv_left_view.setText("全部患者");
                }
            }
        });

        patientXlv.setXListViewListener(this);
        patientXlv.setPullLoadEnable(true);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String searchText = mSearchEt.getText().toString();

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reloads page 0 only when the box becomes empty, bringing back the unfiltered or
                // arrears list; typed text waits for onSearchClick.
                if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
                    PIDX = 0;
                    PCNT = 20;
                    if (isQFflag) {
                        getQFPatients();
                    } else {
                        getMypatients();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchText = mSearchEt.getText().toString();

            }
        });
    }

    @Override
    protected void onRightTitleClicked(View view) {
        // Opens the new-patient form with no parameter.
        String url = Constants.LOAD_URL + "/myWork/newPatient/page.html";

        runToWebviewActivity(url, null, "新增患者");
    }

    @Override
    public void onRefresh() {
        PIDX = 0;
        PCNT = 20;
        if (isQFflag) {
            getQFPatients();
        } else {
            getMypatients();
        }
    }

    // A failed load-more steps back, so trying again asks for the same page.
    private void stepBack(int pIDX) {
        if (pIDX != 0 && PIDX == pIDX) {
            PIDX--;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the request carries the next page.
        PIDX++;
        if (isQFflag) {
            getQFPatients();
        } else {
            getMypatients();
        }
    }

    /**
     * Called by the search button's click handler in MypatientFragment_ViewBinding; starts over at
     * page 0 with the current filter mode.
     */
    public void onSearchClick() {
        PIDX = 0;
        PCNT = 20;
        if (isQFflag) {
            getQFPatients();
        } else {
            getMypatients();
        }
    }

}
