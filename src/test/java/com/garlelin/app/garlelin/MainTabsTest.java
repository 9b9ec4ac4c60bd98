/*
 * Robolectric tests for MainActivity. start() logs in with TestUtil.login, takes the MainActivity
 * intent that login started and builds the activity from it, so most tests run with a logged-in
 * session. Fragments are found by class in the support FragmentManager, and views by id inside
 * them. awaitText, awaitFigures and awaitCount poll through TestUtil.await, because tab contents
 * arrive from requests. nextWeb removes the next started activity from the queue and checks the
 * four HtmlWebActivity extras, so its calls must follow the order in which pages were opened.
 */
package com.garlelin.app.garlelin;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlelin.app.garlelin.activity.HtmlWebActivity;
import com.garlelin.app.garlelin.activity.MainActivity;
import com.garlelin.app.garlelin.adapter.ViewHolder;
import com.garlelin.app.garlelin.fragment.MineFragment;
import com.garlelin.app.garlelin.fragment.MypatientFragment;
import com.garlelin.app.garlelin.fragment.MyworkFragment;
import com.zz.app.arvinlib.utils.PreferenceHelper;
import com.zz.app.arvinlib.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs, the work tab and the patients tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Base of the page URLs the work and patient tabs open; nextWeb compares the full URL built
     * from it.
     */
    private static final String WEB = "https://webapp.example/QSYYAPI/webapp";
    private MainActivity main;

    /**
     * Stores the built activity in main as well as returning it, so the helpers below work on it.
     */
    private MainActivity start(String clinic, String user, String pwd) {
        Intent next = shadowOf(TestUtil.login(clinic, user, pwd)).getNextStartedActivity();
        return main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Returns the first fragment of the class, or null when none has been added; assertTab relies
     * on that null for tabs not created yet.
     */
    private <T extends Fragment> T frag(Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /**
     * Throws NullPointerException if the fragment is missing or has no view yet.
     */
    private View view(Class<? extends Fragment> cls, int id) {
        return frag(cls).getView().findViewById(id);
    }

    /**
     * contentEquals compares against the CharSequence that getText returns, which need not be a
     * String.
     */
    private void awaitText(final Class<? extends Fragment> cls, final int id, final String text) {
        TestUtil.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.contentEquals(((TextView) view(cls, id)).getText());
            }
        });
    }

    /**
     * Argument order is first visits, return visits, appointments, missed, callbacks, then the
     * amount at index 5. For example, ("3","4","5","爽约1人","回访3人","收费2620元") waits for tv_amount to
     * read 收费2620元. The other five are then asserted without waiting, so they must be filled no
     * later than the amount.
     */
    private void awaitFigures(String... f) {
        awaitText(MyworkFragment.class, R.id.tv_amount, f[5]);
        int[] ids = {R.id.tv_firstcheck, R.id.tv_secondcheck, R.id.tv_appointcheck, R.id.tv_breakappint, R.id.tv_callback};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(f[i], ((TextView) view(MyworkFragment.class, ids[i])).getText().toString());
        }
    }

    /**
     * shown is the index of the visible tab (0 work, 1 patients, 2 mine), and blueGreyIcons gives
     * the expected drawable resource for each tab icon in that order. A tab whose fragment does
     * not exist is skipped for visibility, but its icon is still checked.
     */
    private void assertTab(int shown, int... blueGreyIcons) {
        Class<?>[] tabs = {MyworkFragment.class, MypatientFragment.class, MineFragment.class};
        int[] ivs = {R.id.ib_tab_mywork, R.id.ib_tab_mypatient, R.id.ib_tab_personal};
        for (int i = 0; i < 3; i++) {
            Fragment f = frag(tabs[i].asSubclass(Fragment.class));
            if (f != null) assertEquals(i == shown, f.isVisible());
            ImageView iv = (ImageView) main.findViewById(ivs[i]);
            assertEquals(blueGreyIcons[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Removes the next started activity from the queue; a null for param, title or flag expects
     * that extra to be absent.
     */
    private Intent nextWeb(String url, String param, String title, String flag) {
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("intent_url_data"));
        assertEquals(param, page.getStringExtra("intent_param_data"));
        assertEquals(title, page.getStringExtra("intent_title_data"));
        assertEquals(flag, page.getStringExtra("intent_flag_data"));
        return page;
    }

    @Test
    public void tabsSwitchFragmentsAndIconsAndStoragePermissionIsAsked() {
        start("8001", "hemin", "hm123456");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(101, asked.requestCode);
        // The work tab is selected at start, and each click moves both the visible fragment and
        // the blue icon to the clicked tab.
        assertTab(0, R.drawable.tab_mywork_blue, R.drawable.tab_mypatient_grey, R.drawable.tab_personal_grey);
        TestUtil.click(main.findViewById(R.id.ib_tab_mypatient));
        assertTab(1, R.drawable.tab_mywork_grey, R.drawable.tab_mypatient_blue, R.drawable.tab_personal_grey);
        TestUtil.click(main.findViewById(R.id.ib_tab_personal));
        assertTab(2, R.drawable.tab_mywork_grey, R.drawable.tab_mypatient_grey, R.drawable.tab_personal_blue);
        TestUtil.click(main.findViewById(R.id.ib_tab_mywork));
        assertTab(0, R.drawable.tab_mywork_blue, R.drawable.tab_mypatient_grey, R.drawable.tab_personal_grey);
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTabAndThePatientCentreLink() {
        Intent next = shadowOf(TestUtil.login("8001", "hemin", "hm123456")).getNextStartedActivity();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        TestUtil.click(c.get().findViewById(R.id.ib_tab_mypatient));
        // After recreate, the manager holds two fragments (work, plus the patients tab opened
        // before) rather than duplicates, and the work tab is selected again.
        main = c.recreate().get();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTab(0, R.drawable.tab_mywork_blue, R.drawable.tab_mypatient_grey, R.drawable.tab_personal_grey);
        // The patient-centre row still switches tabs with the restored fragments.
        TestUtil.click(view(MyworkFragment.class, R.id.rl_patientcenter));
        assertTab(1, R.drawable.tab_mywork_grey, R.drawable.tab_mypatient_blue, R.drawable.tab_personal_grey);
    }

    @Test
    public void rowKeepsItsViewTypeWhenAChildTakesATag() {
        View row = View.inflate(RuntimeEnvironment.getApplication(), R.layout.layout_mypatient_item, null);
        // The row is registered with view type 2. A child then takes a tag of its own, and
        // isViewTypeSame must still read type 2 from the row, so the child's tag must not be taken
        // for the row's.
        TextView name = ViewHolder.get(row, R.id.tv_patient_name, TextView.class, 2, row.getContext());
        name.setTag(0);
        assertTrue(ViewHolder.isViewTypeSame(row, 2));
    }

    @Test
    public void workTabShowsTodayAndOpensItsPages() {
        start("8001", "hemin", "hm123456");
        // Today's figures for clinic 8001.
        awaitFigures("3", "4", "5", "爽约1人", "回访3人", "收费2620元");
        TestUtil.click(view(MyworkFragment.class, R.id.tv_newpatient));
        // The new-patient page carries no flag extra, while the appointment centre passes flag 6.
        nextWeb(WEB + "/myWork/newPatient/page.html", "?", "新增患者", null);
        TestUtil.click(view(MyworkFragment.class, R.id.rl_appointmentcenter));
        nextWeb(WEB + "/myWork/appointmentCenter/page.html", "?", "预约中心", "6");
        TestUtil.click(view(MyworkFragment.class, R.id.rl_patientcenter));
        assertTab(1, R.drawable.tab_mywork_grey, R.drawable.tab_mypatient_blue, R.drawable.tab_personal_grey);
    }

    @Test
    public void dayArrowsAndDatePickerRefetchTheirDay() {
        start("8001", "hemin", "hm123456");
        awaitFigures("3", "4", "5", "爽约1人", "回访3人", "收费2620元");
        // The left arrow fetches the previous day, and the right arrow brings back today's
        // figures.
        TestUtil.click(view(MyworkFragment.class, R.id.iv_arrow_left));
        awaitFigures("2", "3", "3", "爽约1人", "回访2人", "收费1425元");
        TestUtil.click(view(MyworkFragment.class, R.id.iv_arrow_right));
        awaitFigures("3", "4", "5", "爽约1人", "回访3人", "收费2620元");
        TestUtil.click(view(MyworkFragment.class, R.id.tv_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to tomorrow from the device calendar. Confirming with the positive
        // button fetches that day, which has only two appointments.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TestUtil.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitFigures("0", "0", "2", "爽约0人", "回访0人", "收费0元");
    }

    @Test
    public void switchClinicReLogsInWithASavedAccountAndRefreshes() {
        // Two saved accounts in clinic 8002 plus the current one in 8001 make up the switch list.
        TestUtil.login("8002", "luohf2", "lhf2020");
        TestUtil.login("8002", "luohf", "lhf8899");
        start("8001", "hemin", "hm123456");
        awaitFigures("3", "4", "5", "爽约1人", "回访3人", "收费2620元");
        // right_title on the work tab opens the account list, and the current account is listed
        // too.
        TestUtil.click(view(MyworkFragment.class, R.id.right_title));
        View root = main.getWindow().getDecorView();
        assertEquals(View.VISIBLE, TestUtil.findByText(root, "8001&hemin").getVisibility());
        // Picking another saved account logs in with it and reloads the figures; the saved user
        // record then names that account's operator.
        TestUtil.click(TestUtil.findByText(root, "8002&luohf"));
        awaitFigures("1", "2", "2", "爽约0人", "回访1人", "收费930元");
        assertEquals("luohf", JSON.parseObject(PreferenceHelper.readString(main, "app_pa_sp", "sp_pre_useraccount_data")).getString("user"));
    }

    @Test
    public void patientsTabPagesRefreshesSearchesFiltersAndOpensPages() {
        start("8001", "hemin", "hm123456");
        TestUtil.click(main.findViewById(R.id.ib_tab_mypatient));
        final XListView xlv = (XListView) view(MypatientFragment.class, R.id.xlv_mypatient);
        final HeaderViewListAdapter ad = (HeaderViewListAdapter) xlv.getAdapter();
        // The first page holds 20 rows. Clicking the footer, the last view in the
        // HeaderViewListAdapter, loads the next page, bringing the count to 26.
        awaitCount(ad, 20);
        TestUtil.click(ad.getView(ad.getCount() - 1, null, xlv));
        awaitCount(ad, 26);
        // A drag down from y 100 to 300 in 20 ms steps (DOWN, four MOVEs, UP) pulls to refresh,
        // which reloads only the first page, so the count goes back to 20.
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 100, 150, 200, 250, 300, 300};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            xlv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        awaitCount(ad, 20);

        ((TextView) view(MypatientFragment.class, R.id.searchText)).setText("王");
        // The search narrows the list to one patient. Clearing the text restores 20 rows without a
        // click, so the emptied text alone triggers the reload.
        TestUtil.click(view(MypatientFragment.class, R.id.tv_search));
        awaitCount(ad, 1);
        ((TextView) view(MypatientFragment.class, R.id.searchText)).setText("");
        awaitCount(ad, 20);

        TextView arrears = (TextView) view(MypatientFragment.class, R.id.iv_left_view);
        // The filter toggle shows 3 rows and its label changes to the way back, 全部患者.
        TestUtil.click(arrears);
        awaitCount(ad, 3);
        assertEquals("全部患者", arrears.getText().toString());
        // The row at adapter position 2 opens the patient detail page with that patient's blh in
        // the query.
        xlv.performItemClick(ad.getView(2, null, xlv), 2, ad.getItemId(2));
        nextWeb(WEB + "/patient/patientDetail/page.html", "?blh=100022", "患者详情", null);
        TestUtil.click(view(MypatientFragment.class, R.id.right_title));
        nextWeb(WEB + "/myWork/newPatient/page.html", "?", "新增患者", null);
    }

    /**
     * Counts only the wrapped adapter's rows, so XListView's header and footer views are left out.
     */
    private void awaitCount(final HeaderViewListAdapter ad, final int n) {
        TestUtil.await(new Callable<Boolean>() {
            public Boolean call() {
                return ad.getWrappedAdapter().getCount() == n;
            }
        });
    }
}
