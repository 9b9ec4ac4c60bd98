package com.garlelin.app.garlelin;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlelin.app.garlelin.activity.SelectPatientActivity;
import com.garlelin.app.garlelin.entity.MypatientEntity;
import com.zz.app.arvinlib.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patient picker lists, searches, pages and returns the picked patient. */
@RunWith(RobolectricTestRunner.class)
public class SelectPatientTest {

    @Test
    public void listsSearchesLoadsMoreAndReturnsThePickedPatient() {
        TestUtil.login("8001", "hemin", "hm123456");
        SelectPatientActivity activity = Robolectric.setupActivity(SelectPatientActivity.class);
        XListView xlv = (XListView) activity.findViewById(R.id.xlv_mypatient);
        HeaderViewListAdapter ad = (HeaderViewListAdapter) xlv.getAdapter();
        // Only patient entries live in this adapter, so its count and item indexes are free of the
        // header and footer offsets that ad carries.
        ListAdapter items = ad.getWrappedAdapter();
        TestUtil.await(() -> items.getCount() == 20);

        EditText search = (EditText) activity.findViewById(R.id.searchText);
        search.setText("王");
        TestUtil.click(activity.findViewById(R.id.tv_search));
        TestUtil.await(() -> items.getCount() == 1);
        assertEquals("王建国", ((MypatientEntity) items.getItem(0)).getName());
        // An empty search must bring back the full first page of 20, not leave the single search
        // hit.
        search.setText("");
        TestUtil.click(activity.findViewById(R.id.tv_search));
        TestUtil.await(() -> items.getCount() == 20);

        // The last position of the wrapping adapter is the footer view; clicking it loads the next
        // page, growing the list from 20 to 26 entries.
        ad.getView(ad.getCount() - 1, null, xlv).performClick();
        TestUtil.await(() -> items.getCount() == 26);
        assertEquals(100001, ((MypatientEntity) items.getItem(25)).getBlh());

        MypatientEntity picked = (MypatientEntity) items.getItem(21);
        // Positions in ad run one ahead of the wrapped adapter because of the header view, so
        // wrapped item 21 is clicked as position 22.
        xlv.performItemClick(ad.getView(22, null, xlv), 22, ad.getItemId(22));
        assertEquals(12, shadowOf(activity).getResultCode());
        JSONObject result = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertEquals("patient", result.getString("type"));
        assertEquals(picked.getBlh(), result.getLongValue("blh"));
        assertEquals(picked.getName(), result.getString("name"));
        assertTrue(activity.isFinishing());
    }
}
