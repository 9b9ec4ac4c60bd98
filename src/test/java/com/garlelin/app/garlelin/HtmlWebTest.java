/*
 * Robolectric tests for HtmlWebActivity and PAMainActivity. The first test runs flags 1 to 8
 * through one page and checks which header controls show, their labels, and the javascript call
 * that the right button sends. The second uses the object registered as "js" to store a parameter,
 * checks that resuming reloads the current page only while the flag is set, and opens a following
 * page from JSON. The remaining tests tour the bottom tabs, search, link routing, the mine page,
 * the double-back exit and recreation. The helpers build intents, find fragments by class, send
 * back presses, and read visibility, text and the last loaded URL.
 */
package com.garlelin.app.garlelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlelin.app.garlelin.activity.HomeSearchActivity;
import com.garlelin.app.garlelin.activity.HtmlWebActivity;
import com.garlelin.app.garlelin.activity.PAMainActivity;
import com.garlelin.app.garlelin.base.Constants;
import com.garlelin.app.garlelin.base.ZZBaseFragment;
import com.garlelin.app.garlelin.fragment.HomeFragment;
import com.garlelin.app.garlelin.fragment.ManageFragment;
import com.garlelin.app.garlelin.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** HtmlWebActivity and its "js" interface; PAMainActivity's web tabs, search, mine and exit. */
@RunWith(RobolectricTestRunner.class)
public class HtmlWebTest {
    private static final String HOME = "file:///android_asset/html/home.html";

    @Test
    public void headerFollowsTheFlagAndTheRightButtonCallsThePage() {
        // Both arrays are indexed by flag minus one. A null label means the right text button is
        // gone, and touched holds the word expected inside funRightTouch for each flag; flag 1 has
        // none.
        String[] labels = {null, "发起", null, null, "完成", "新建", "分类", "删除"};
        String[] touched = {null, "发起", "分享", "查询图标", "完成", "新增", "分类", "删除"};
        for (int i = 0; i < 8; i++) {
            // page() supplies the parameter "?id=1", which is appended to the URL, so the first
            // load is HOME + "?id=1".
            HtmlWebActivity a = page(HOME, "页", String.valueOf(i + 1)).setup().get();
            assertEquals("页", text(a, R.id.title_text));
            assertEquals(HOME + "?id=1", last(a.webview));
            // Flag 1 makes the right-button frame INVISIBLE, so it keeps its space but cannot be
            // seen; every other flag shows it.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, vis(a, R.id.menu_frame_btn));
            assertEquals(labels[i] == null ? View.GONE : View.VISIBLE, vis(a, R.id.tv_right_button));
            if (labels[i] != null) {
                assertEquals(labels[i], text(a, R.id.tv_right_button));
            }
            // Only flags 3 and 4 use the image button. Flag 5 swaps the back button for a cancel
            // text button.
            assertEquals(i == 2 || i == 3 ? View.VISIBLE : View.GONE, vis(a, R.id.iv_right_button));
            assertEquals(i == 4 ? View.GONE : View.VISIBLE, vis(a, R.id.back_btn));
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, vis(a, R.id.tv_cancel_button));
            TestUtil.click(a.findViewById(R.id.menu_frame_btn));
            // For flag 1 the click loads nothing new. For flag 2 the expected load is
            // "javascript:funRightTouch('点击了 发起 按钮')".
            assertEquals(i == 0 ? HOME + "?id=1"
                    : "javascript:funRightTouch('点击了 " + touched[i] + " 按钮')", last(a.webview));
        }
    }

    @Test
    public void jsInterfaceKeepsParamsReloadsOnResumeOnceAndOpensTheNextPage() {
        ActivityController<HtmlWebActivity> c = page(HOME, "页", "1").setup();
        HtmlWebActivity a = c.get();
        // The interface registered under "js" is the activity itself, so calls made through it run
        // the activity's own methods.
        HtmlWebActivity js = (HtmlWebActivity) shadowOf(a.webview).getJavascriptInterface("js");
        // Setting "1" asks the next resume to reload the page that the WebView currently shows.
        js.saveLocalParam("sp_pre_refresh_data", "1");
        assertEquals("1", js.getLocalParam("sp_pre_refresh_data"));
        // Pushing a history entry makes p2 the WebView's current URL, so the reload loads p2.
        shadowOf(a.webview).pushEntryToHistory("file:///android_asset/html/p2.html");
        c.pause().resume();
        assertEquals("file:///android_asset/html/p2.html", last(a.webview));
        // After that resume the flag reads "0", so each reload request is used only once.
        assertEquals("0", js.getLocalParam("sp_pre_refresh_data"));
        shadowOf(a.webview).pushEntryToHistory("file:///android_asset/html/p3.html");
        c.pause().resume();
        // With the flag at "0" the second resume reloads nothing, so the last load stays p2 even
        // though p3 was pushed.
        assertEquals("file:///android_asset/html/p2.html", last(a.webview));

        // The expected URL below shows "../" dropped from nexturl and nextparam appended. Flag 6
        // gives the label "新建", as in the table above.
        js.startNextActivity("{\"nexturl\":\"../next.html\",\"nextparam\":\"?a=1\",\"title\":\"下一页\",\"flag\":\"6\"}");
        HtmlWebActivity next = Robolectric.buildActivity(HtmlWebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("下一页 新建", text(next, R.id.title_text) + " " + text(next, R.id.tv_right_button));
        assertEquals("https://webapp.example/QSYYAPI/webapp/next.html?a=1", last(next.webview));
    }

    @Test
    public void paMainSwitchesWebTabsSearchesOpensMineAndExitsOnDoubleBack() throws Exception {
        PAMainActivity main = TestUtil.startAfterConsent(PAMainActivity.class, null);
        String[] names = {"home", "manage", "mine"};
        Class<?>[] kinds = {HomeFragment.class, ManageFragment.class, MineFragment.class};
        // The order 1, 2, 0 starts away from the home tab, so reaching home is tested as a switch
        // from another tab.
        for (int i : new int[]{1, 2, 0}) {
            // Tab i + 1 is clicked through its id by name; for example, i = 1 clicks
            // id_tab_bottom_2.
            TestUtil.click(main.findViewById(NetWebTest.res("id_tab_bottom_" + (i + 1), "id")));
            for (int j = 0; j < 3; j++) {
                ImageButton icon = (ImageButton) main.findViewById(NetWebTest.res("btn_tab_bottom_" + (j + 1), "id"));
                // Only the selected tab uses its _selected icon. For example, i = 2 expects
                // icon_mine_selected and icon_home_normal.
                assertEquals(NetWebTest.res("icon_" + names[j] + (i == j ? "_selected" : "_normal"), "drawable"),
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
                TextView label = (TextView) main.findViewById(NetWebTest.res("tv_tab_bottom_" + (j + 1), "id"));
                // The selected label uses 0xFF3072F6, and every other label uses 0xFFB4B4B4.
                assertEquals(i == j ? 0xFF3072F6 : 0xFFB4B4B4, label.getCurrentTextColor());
                Fragment tab = fragment(main, kinds[j]);
                // A null fragment counts as not visible, so a tab may still be without a fragment
                // when it is not selected.
                assertEquals(i == j, tab != null && tab.isVisible());
            }
        }

        TestUtil.click(fragment(main, HomeFragment.class).getView().findViewById(R.id.menu_frame_btn));
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String page = last(search.webview);
        assertEquals(Constants.BASE_URL + "articleList.html?type=search", page);
        TestUtil.click(search.findViewById(R.id.menu_frame_btn));
        // An empty search field gives a toast and loads nothing, so the last URL is still the
        // search page.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(page, last(search.webview));
        ((TextView) search.findViewById(R.id.et_search_view)).setText("种植牙");
        TestUtil.click(search.findViewById(R.id.menu_frame_btn));
        // A non-empty term is handed to the page through a javascript call rather than through a
        // new page load.
        assertEquals("javascript:searchNativeAction('种植牙')", last(search.webview));

        // shouldOverrideUrlLoading is called directly, as a tap on a page link would trigger it.
        ZZBaseFragment home = (ZZBaseFragment) fragment(main, HomeFragment.class); // a link on the page: an outside site goes to the browser
        WebViewClient client = shadowOf(home.webview).getWebViewClient();
        client.shouldOverrideUrlLoading(home.webview, "https://other.example/a.html");
        // A URL outside the app's base starts an outside activity with that URL and leaves the
        // home WebView on index.html.
        assertEquals("https://other.example/a.html", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(Constants.BASE_URL + "index.html", last(home.webview));
        // A URL under BASE_URL is loaded inside the same WebView instead.
        client.shouldOverrideUrlLoading(home.webview, Constants.BASE_URL + "b.html");
        assertEquals(Constants.BASE_URL + "b.html", last(home.webview));

        TestUtil.click(fragment(main, MineFragment.class).getView().findViewById(R.id.menu_frame_btn));
        HtmlWebActivity mine = Robolectric.buildActivity(HtmlWebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("我的资料", text(mine, R.id.title_text));

        back(main);
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting more than two seconds makes the next back count as a first press again. That
        // press shows a third toast, after the empty-search toast and the first back toast.
        Thread.sleep(2100); // the app reads the wall clock
        back(main);
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        back(main);
        // The quick second back finishes the main activity together with the search and mine
        // activities opened from it.
        assertTrue(main.isFinishing() && search.isFinishing() && mine.isFinishing());
    }

    @Test
    public void paMainRecreatedKeepsOneFragmentPerTab() {
        ActivityController<PAMainActivity> c = Robolectric.buildActivity(PAMainActivity.class).setup();
        TestUtil.click(c.get().findViewById(NetWebTest.res("id_tab_bottom_2", "id")));
        // Recreation happens with the manage tab selected. Exactly two fragments afterwards means
        // none were duplicated, and home is visible again, so the selected tab is not carried
        // over.
        PAMainActivity main = c.recreate().get();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        assertFalse(fragment(main, ManageFragment.class).isVisible());
    }

    private static ActivityController<HtmlWebActivity> page(String url, String title, String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlWebActivity.class)
                .putExtra("intent_url_data", url).putExtra("intent_param_data", "?id=1")
                .putExtra("intent_title_data", title).putExtra("intent_flag_data", flag);
        return Robolectric.buildActivity(HtmlWebActivity.class, intent);
    }

    /**
     * Returns the first fragment of the given class, or null when the manager holds none.
     */
    private static Fragment fragment(PAMainActivity main, Class<?> kind) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * A full press is a DOWN plus an UP. Idling the main looper then runs any work the handlers
     * posted.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The last loaded URL includes javascript: URLs, which is how the tests see the calls made
     * into the page.
     */
    private static String last(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }
}
