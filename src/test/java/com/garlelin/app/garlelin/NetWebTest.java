/*
 * Robolectric tests for the web shell. ZZBaseWebActivity hosts a ZZBaseWebFragment whose DWebView
 * carries the page, and NetMainActivity holds three such fragments behind tabs. Tests open windows
 * with open(). They reach the page bridge through call(), which invokes the "_dsbridge" JavaScript
 * interface as a page would and then idles the main looper. The app's reply is read from the last
 * URL the WebView loaded, through last() and message(). Started activities are taken from the
 * shadow queue in order, so each getNextStartedActivity consumes the intent the step before it
 * produced.
 */
package com.garlelin.app.garlelin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.app.garlelin.activity.LoginActivity;
import com.garlelin.app.garlelin.net.NetMainActivity;
import com.garlelin.app.garlelin.net.ZZBaseWebActivity;
import com.garlelin.app.garlelin.net.ZZBaseWebFragment;
import com.zz.app.arvinlib.dsbridge.DWebView;
import com.zz.app.arvinlib.entity.ParamEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ZZBaseWebFragment windows, the NetMainActivity shell and the DWebView page bridge. */
@RunWith(RobolectricTestRunner.class)
public class NetWebTest {

    /** FileProvider keeps the roots it found in a static map, while each test has its own data dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // get(null) reads the static field; clearing the map keeps the same instance the class
        // holds while dropping the roots found under an earlier test's data directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void loginScreenOpensWebWindowsAndTheWebLoginOpensNetMain() {
        StubServer.start();
        LoginActivity login = TestUtil.startAfterConsent(LoginActivity.class, null);
        // btn_switch is refused with a toast before the privacy tick.
        TestUtil.click(login.findViewById(R.id.btn_switch));
        assertEquals("请先查看并勾选同意隐私政策", ShadowToast.getTextOfLatestToast());

        // The privacy link opens a web window titled 隐私政策 on a remote https page rather than an
        // asset.
        TestUtil.click(login.findViewById(R.id.tv_check_info));
        ZZBaseWebFragment privacy = open(shadowOf(login).getNextStartedActivity());
        assertEquals("隐私政策", title(privacy));
        assertEquals("https://app.dental-cloud.example/public/privacy/privacy.html", last(privacy));

        // After the tick, btn_switch opens the asset login.html. The page's login call then starts
        // NetMainActivity and finishes the login screen.
        TestUtil.click(login.findViewById(R.id.iv_check_view));
        TestUtil.click(login.findViewById(R.id.btn_switch));
        ZZBaseWebFragment web = open(shadowOf(login).getNextStartedActivity());
        assertEquals("登录", title(web));
        assertEquals("file:///android_asset/html/login.html", last(web));
        call(web, "login", "{\"user\":\"x\"}");
        assertEquals(NetMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void netMainSwitchesItsThreeWebTabsAndGoHomeReturnsToIt() throws Exception {
        NetMainActivity main = TestUtil.startAfterConsent(NetMainActivity.class, null);
        String[] titles = {"轻松牙医（医生端）", "我的患者", "个人中心"};
        String[] pages = {"home.html", "my-patient.html", "user-center.html"};
        String[] names = {"mywork", "mypatient", "personal"};
        // Kept so that returning to the first tab can be checked to show this same instance, not a
        // new one.
        ZZBaseWebFragment home = shown(main);
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                // Ids and drawables are looked up by name through res(). For example, when i is 1,
                // names[1] gives ib_tab_mypatient, iv_mypatient and tab2_mypatient_blue.
                TestUtil.click(main.findViewById(res("ib_tab_" + names[i], "id")));
            }
            ZZBaseWebFragment tab = shown(main);
            assertEquals(titles[i], title(tab));
            assertEquals("file:///android_asset/html/" + pages[i], last(tab));
            for (int j = 0; j < 3; j++) {
                ImageView icon = (ImageView) main.findViewById(res("iv_" + names[j], "id"));
                // Only the selected tab's icon is blue; the other two are grey.
                assertEquals(res("tab2_" + names[j] + (i == j ? "_blue" : "_grey"), "drawable"),
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
        TestUtil.click(main.findViewById(R.id.ib_tab_mywork));
        assertEquals(home, shown(main));
        // Coming back to the home tab sends the page an onResume message.
        assertEquals("onResume", message(home).getString("method"));

        // goHome, called from an ordinary window, starts NetMainActivity.
        ZZBaseWebFragment page = open(param("a.html", "页"));
        call(page, "goHome", "null");
        assertEquals(NetMainActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageBridgeCallsReachTheApp() throws Exception {
        ZZBaseWebFragment f = open(param("/home.html", "首页"));
        Activity a = f.getActivity();
        assertEquals("file:///android_asset/html/home.html", last(f));
        WebViewClient client = shadowOf(f.dWebView).getWebViewClient(); // a link on the page: an outside site goes to the browser
        client.shouldOverrideUrlLoading(f.dWebView, "https://other.example/a.html");
        assertEquals("https://other.example/a.html", shadowOf(a).getNextStartedActivity().getDataString());
        // An asset URL is loaded in the same WebView instead.
        client.shouldOverrideUrlLoading(f.dWebView, "file:///android_asset/html/my-patient.html");
        assertEquals("file:///android_asset/html/my-patient.html", last(f));
        call(f, "setStorage", JSONObject.quote("{\"key\":\"k\",\"value\":\"v\"}")); // the page sends it as a JSON string
        // getStorage answers synchronously, with a JSON object whose data field holds the stored
        // value.
        assertEquals("v", new JSONObject(call(f, "getStorage", "\"k\"")).getString("data"));

        // openWin starts ZZBaseWebActivity with title, url and pageParam copied into a
        // ParamEntity.
        call(f, "openWin", "{\"title\":\"T2\",\"url\":\"b.html\",\"pageParam\":\"p\",\"rightButton\":{\"text\":\"A\",\"click\":\"c\"}}");
        Intent win = shadowOf(a).getNextStartedActivity();
        ParamEntity opened = win.getParcelableExtra("intent_param_object");
        assertEquals("T2 b.html p", opened.getTitle() + " " + opened.getUrl() + " " + opened.getPageParam());
        ZZBaseWebFragment next = open(win);
        // onPageFinished is called by hand because the shadow WebView runs no page. The window
        // then hands pageParam to the page through dsBridgeReady.
        shadowOf(next.dWebView).getWebViewClient().onPageFinished(next.dWebView, last(next));
        String ready = last(next); // javascript:dsBridgeReady({...})
        // Strips everything up to the first '(' and the trailing ')' to parse the JSON argument.
        assertEquals("p", new JSONObject(ready.substring(ready.indexOf('(') + 1, ready.length() - 1)).getString("pageParam"));

        // setToolbar sets the title and shows a right button; clicking it sends the button's click
        // name to the page.
        call(f, "setToolbar", "{\"title\":\"编辑\",\"rightButton\":{\"text\":\"保存\",\"click\":\"onSave\"}}");
        TextView right = (TextView) f.getView().findViewById(R.id.right_text);
        assertEquals("编辑 保存 " + View.VISIBLE, title(f) + " " + right.getText() + " " + right.getVisibility());
        TestUtil.click(right);
        assertEquals("onSave", message(f).getString("method"));

        // The listener for e1 is onE1. The cyf_sendEvent broadcast below does not change the last
        // message, which stays onSave; only the page's own sendEvent delivers it, with data
        // wrapped in a one-element array.
        call(f, "addEventListener", "{\"name\":\"e1\",\"listener\":\"onE1\"}");
        a.sendBroadcast(new Intent("cyf_sendEvent").putExtra("listenerKey", "e1")); // as another app could send it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onSave", message(f).getString("method"));
        call(f, "sendEvent", "{\"name\":\"e1\",\"data\":\"d\"}");
        assertEquals("onE1", message(f).getString("method"));
        assertEquals("[\"d\"]", message(f).getString("data"));

        // A one-element array lets the anonymous receiver store what it gets. The receiver reads
        // the "key" extra, which carries the value 7 that was sent, not the name classId.
        final String[] status = {null};
        a.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status[0] = intent.getStringExtra("key");
            }
        }, new IntentFilter("status_change"));
        call(f, "setProStatus", "{\"key\":\"classId\",\"value\":\"7\"}");
        assertEquals("7", status[0]);

        // While no app can view the URL, downloadFile toasts. Once a resolver is registered for
        // ACTION_VIEW of that URL, the call starts a chooser that wraps the view intent.
        String url = "http://app.updates.example/files/a.pdf";
        call(f, "downloadFile", "{\"url\":\"" + url + "\"}");
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "example.browser";
        browser.activityInfo.name = "example.browser.Main";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        call(f, "downloadFile", "{\"url\":\"" + url + "\"}");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // closeWin finishes the activity hosting the window.
        call(f, "closeWin", "null");
        assertTrue(a.isFinishing());
    }

    @Test
    public void getImageActionSendsTheCroppedAlbumImageToThePage() throws Exception {
        ZZBaseWebFragment f = open(param("home.html", "首页"));
        // The album entry starts ACTION_GET_CONTENT, and the picked file is an 8 px PNG in the
        // cache directory, returned as a file Uri.
        ShadowActivity sa = chooseImageSource(f, "从相册选择");
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File album = new File(f.getActivity().getCacheDir(), "album.png");
        png(new FileOutputStream(album), 8);
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        assertCroppedImageReachesThePage(f, sa);
    }

    @Test
    public void getImageActionSendsTheCroppedCameraPhotoToThePage() throws Exception {
        ZZBaseWebFragment f = open(param("home.html", "首页"));
        ShadowActivity sa = chooseImageSource(f, "拍照");
        Intent camera = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to a content Uri, so the test writes the 8 px photo through
        // the ContentResolver at that Uri.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        png(f.getActivity().getContentResolver().openOutputStream(output), 8);
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        assertCroppedImageReachesThePage(f, sa);
    }

    /**
     * Calls getImageAction, clicks the menu entry by its text and checks the menu is gone
     * afterwards. Returns the activity's shadow so the caller can read the intents started for a
     * result.
     */
    private static ShadowActivity chooseImageSource(ZZBaseWebFragment f, String source) throws Exception {
        call(f, "getImageAction", "null");
        View decor = f.getActivity().getWindow().getDecorView();
        TestUtil.click(TestUtil.findByText(decor, source));
        assertNull(TestUtil.findByText(decor, source));
        return shadowOf(f.getActivity());
    }

    /**
     * The crop intent carries its own EXTRA_OUTPUT, and a 5 px PNG is written there. The page must
     * receive that image as Base64 in the first element of data, and a width of 5 rather than 8
     * shows it is the crop output, not the source.
     */
    private static void assertCroppedImageReachesThePage(ZZBaseWebFragment f, ShadowActivity sa) throws Exception {
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        png(f.getActivity().getContentResolver().openOutputStream((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 5);
        sa.receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject m = message(f);
        assertEquals("getImageAction", m.getString("method"));
        byte[] image = Base64.decode(new JSONArray(m.getString("data")).getString(0), Base64.DEFAULT);
        assertEquals(5, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
    }

    /**
     * Resolves resources by name at run time so tests can build names from strings; getIdentifier
     * returns 0 when nothing matches.
     */
    static int res(String name, String type) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "com.garlelin.app.garlelin");
    }

    /**
     * Writes a square ARGB_8888 bitmap as PNG and closes the stream, so the file is complete
     * before the app reads it.
     */
    private static void png(OutputStream out, int size) throws Exception {
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Builds the intent ZZBaseWebActivity reads: a ParamEntity under intent_param_object with only
     * url and title set.
     */
    private static Intent param(String url, String title) {
        ParamEntity p = new ParamEntity();
        p.setUrl(url);
        p.setTitle(title);
        return new Intent(RuntimeEnvironment.getApplication(), ZZBaseWebActivity.class).putExtra("intent_param_object", p);
    }

    /**
     * Checks that the intent targets ZZBaseWebActivity, then builds it through resume and returns
     * its visible web fragment.
     */
    private static ZZBaseWebFragment open(Intent intent) {
        assertEquals(ZZBaseWebActivity.class.getName(), intent.getComponent().getClassName());
        return shown(Robolectric.buildActivity(ZZBaseWebActivity.class, intent).setup().get());
    }

    /**
     * Skips hidden fragments, so in NetMainActivity this returns the current tab; returns null
     * when no visible ZZBaseWebFragment exists.
     */
    private static ZZBaseWebFragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZZBaseWebFragment && !f.isHidden()) {
                return (ZZBaseWebFragment) f;
            }
        }
        return null;
    }

    /** The page's call through DWebView's "_dsbridge" entry. */
    private static String call(ZZBaseWebFragment f, String method, String data) {
        // The argument is wrapped as {"data": ...}, so data must already be JSON text: an object,
        // a quoted string or null. Idling afterwards runs work the call posted to the main thread
        // before the test checks results.
        String ret = ((DWebView.BridgeApi) shadowOf(f.dWebView).getJavascriptInterface("_dsbridge"))
                .call(method, "{\"data\":" + data + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return ret;
    }

    private static String title(ZZBaseWebFragment f) {
        return ((TextView) f.getView().findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * Only the latest load is kept, so message() must run right after the step whose reply it
     * checks.
     */
    private static String last(ZZBaseWebFragment f) {
        return shadowOf(f.dWebView).getLastLoadedUrl();
    }

    /** The handler call the page got last: javascript:window._handleMessageFromNative({...}). */
    private static JSONObject message(ZZBaseWebFragment f) throws Exception {
        // Strips the prefix and the trailing ')' and parses the rest. The assert message shows the
        // URL when the last load was something else.
        String url = last(f), head = "javascript:window._handleMessageFromNative(";
        assertTrue(url, url.startsWith(head));
        return new JSONObject(url.substring(head.length(), url.length() - 1));
    }
}
