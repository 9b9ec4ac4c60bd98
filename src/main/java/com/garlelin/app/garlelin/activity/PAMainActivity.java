/*
 * Hosts the main screen: three bottom tabs, each showing one fragment in R.id.id_content. A tab's
 * fragment is created the first time the tab is selected, then only hidden and shown, so it keeps
 * its state while another tab is visible. onCreate runs initData before setTabSelection, so
 * fragments the manager restored after a recreate are reused instead of being added again under
 * the same tag. A back press shows a hint, and a second press within two seconds exits the whole
 * app through the application object.
 */
package com.garlelin.app.garlelin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.ZZBaseActivity;
import com.garlelin.app.garlelin.base.ZZBaseApplication;
import com.garlelin.app.garlelin.fragment.HomeFragment;
import com.garlelin.app.garlelin.fragment.ManageFragment;
import com.garlelin.app.garlelin.fragment.MineFragment;

/**
 * 主界面
 */

public class PAMainActivity extends ZZBaseActivity implements View.OnClickListener {

    public static final int PERMISSION_CODE = 42042;// 文件权限检测码
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";// 文件权限

    /**
     * The layouts at index 1 to 3 receive the clicks; the buttons and labels inside them only show
     * which tab is selected.
     */
    private LinearLayout id_tab_bottom_1, id_tab_bottom_2, id_tab_bottom_3;
    private ImageButton btn_tab_bottom_1, btn_tab_bottom_2, btn_tab_bottom_3;
    private TextView tv_tab_bottom_1, tv_tab_bottom_2, tv_tab_bottom_3;

    /**
     * Null until the tab is first selected, or until initData restores it by tag.
     */
    private HomeFragment mTab01;
    private ManageFragment mTab02;
    private MineFragment mTab03;

    private FragmentManager fragmentManager;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;//退出程序时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        initData();
        initView();
        // Tab 0, the home tab, is shown at start.
        setTabSelection(0);
    }

    /**
     * 初始化Fragment
     */
    private void initData() {
        fragmentManager = getSupportFragmentManager();
        // After a recreate the fragment manager has restored the tabs; take them back by tag.
        mTab01 = (HomeFragment) fragmentManager.findFragmentByTag("home");
        mTab02 = (ManageFragment) fragmentManager.findFragmentByTag("manage");
        mTab03 = (MineFragment) fragmentManager.findFragmentByTag("mine");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        id_tab_bottom_1 = (LinearLayout) findViewById(R.id.id_tab_bottom_1);
        id_tab_bottom_2 = (LinearLayout) findViewById(R.id.id_tab_bottom_2);
        id_tab_bottom_3 = (LinearLayout) findViewById(R.id.id_tab_bottom_3);

        btn_tab_bottom_1 = (ImageButton) findViewById(R.id.btn_tab_bottom_1);
        btn_tab_bottom_2 = (ImageButton) findViewById(R.id.btn_tab_bottom_2);
        btn_tab_bottom_3 = (ImageButton) findViewById(R.id.btn_tab_bottom_3);

        tv_tab_bottom_1 = (TextView) findViewById(R.id.tv_tab_bottom_1);
        tv_tab_bottom_2 = (TextView) findViewById(R.id.tv_tab_bottom_2);
        tv_tab_bottom_3 = (TextView) findViewById(R.id.tv_tab_bottom_3);

        // Clicks are caught on the whole tab layout, not the inner button, and onClick routes them
        // by id.
        id_tab_bottom_1.setOnClickListener(this);
        id_tab_bottom_2.setOnClickListener(this);
        id_tab_bottom_3.setOnClickListener(this);
    }

    /**
     * 在底部Button点击时执行，展示对应的Fragment
     *
     * @param index 底部Button的index
     */
    private void setTabSelection(int index) {
        // Resetting all three tabs to the normal icon and grey text first leaves exactly one tab
        // highlighted after the switch below.
        resetBtn();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment before showing one keeps only the chosen tab visible. An
        // index outside 0 to 2 commits only the hides.
        hideFragments(transaction);
        switch (index) {
            case 0://按钮1首页被选中
                btn_tab_bottom_1.setImageResource(R.drawable.icon_home_selected);
                tv_tab_bottom_1.setTextColor(getResources().getColor(R.color.colorBaseApp));
                if (mTab01 == null) {
                    mTab01 = new HomeFragment();
                    // The tag must match the one looked up in initData, or a recreated activity
                    // would stack a second copy of the fragment.
                    transaction.add(R.id.id_content, mTab01, "home");
                } else {
                    transaction.show(mTab01);
                }
                break;
            case 1://按钮2 管理被选中
                btn_tab_bottom_2.setImageResource(R.drawable.icon_manage_selected);
                tv_tab_bottom_2.setTextColor(getResources().getColor(R.color.colorBaseApp));
                if (mTab02 == null) {
                    mTab02 = new ManageFragment();
                    transaction.add(R.id.id_content, mTab02, "manage");
                } else {
                    transaction.show(mTab02);
                }
                break;
            case 2://按钮3 我的被选中
                btn_tab_bottom_3.setImageResource(R.drawable.icon_mine_selected);
                tv_tab_bottom_3.setTextColor(getResources().getColor(R.color.colorBaseApp));
                if (mTab03 == null) {
                    mTab03 = new MineFragment();
                    transaction.add(R.id.id_content, mTab03, "mine");
                } else {
                    transaction.show(mTab03);
                }
                break;
            default:
                break;
        }

        // commit schedules the transaction, so the switch appears once the main thread runs it.
        transaction.commit();
    }

    private void resetBtn() {
        btn_tab_bottom_1.setImageResource(R.drawable.icon_home_normal);
        btn_tab_bottom_2.setImageResource(R.drawable.icon_manage_normal);
        btn_tab_bottom_3.setImageResource(R.drawable.icon_mine_normal);

        tv_tab_bottom_1.setTextColor(getResources().getColor(R.color.color_b4b4b4));
        tv_tab_bottom_2.setTextColor(getResources().getColor(R.color.color_b4b4b4));
        tv_tab_bottom_3.setTextColor(getResources().getColor(R.color.color_b4b4b4));
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param fragmentTransaction fragment
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mTab01 != null) {
            fragmentTransaction.hide(mTab01);
        }
        if (mTab02 != null) {
            fragmentTransaction.hide(mTab02);
        }
        if (mTab03 != null) {
            fragmentTransaction.hide(mTab03);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each tab layout's id to its index for setTabSelection.
        switch (view.getId()) {
            case R.id.id_tab_bottom_1:
                setTabSelection(0);
                break;
            case R.id.id_tab_bottom_2:
                setTabSelection(1);
                break;
            case R.id.id_tab_bottom_3:
                setTabSelection(2);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at 10000 ms gives 10000 − 0 > 2000, so the hint shows and
            // exitTime becomes 10000. A press at 11500 ms is 1500 ms later and exits the app. A
            // press at 12500 ms would be 2500 ms later and show the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(PAMainActivity.this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ZZBaseApplication.getInstance().exit();
            }
        }
        // Every key, back or not, returns false here without reaching super, so back never
        // finishes just this activity.
        return false;
    }
}
