/*
 * Covers three helpers. HttpNetManager runs against StubServer: a saved token yields data, another
 * token yields a fail with "登录已过期" and clears the saved login to "", and query values with spaces,
 * '&', '=' or null come back intact through both GET and POST. HttpRequstManager runs against a
 * local HttpServer with canned bodies: POST reads the "Flag" envelope, GET reads the "isSuccess"
 * envelope, and HTML fails with "网络异常!" on both. JsonUtils parses "Ret" envelopes into entities
 * and gives null for non-JSON input.
 */
package com.garlelin.app.garlelin;

import android.app.Application;

import com.garlelin.app.garlelin.data.FinalData;
import com.garlelin.app.garlelin.entity.BaseResEntity;
import com.garlelin.app.garlelin.entity.MypatientEntity;
import com.garlelin.app.garlelin.http.HttpRequstListener;
import com.garlelin.app.garlelin.http.HttpRequstManager;
import com.garlelin.app.garlelin.httpnet.HttpNetManager;
import com.garlelin.app.garlelin.httpnet.HttpNetReqListener;
import com.garlelin.app.garlelin.utils.JsonUtils;
import com.sun.net.httpserver.HttpServer;
import com.zz.app.arvinlib.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;

/** HttpNetManager's token and codes, HttpRequstManager's envelopes, JsonUtils. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

    @Test
    public void httpNetManagerSendsSavedTokenGivesDataOn200AndClearsLoginOn410() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // HttpNetManager reads the token from sp_app_ab/sp_login_data, so the login is written
        // there before the request.
        PreferenceHelper.write(app, "sp_app_ab", "sp_login_data", "{\"accessToken\":\"emp-5c1e9a7f3d20\"}");
        // A one-slot array lets the anonymous listener store its result where the polling lambda
        // can read it.
        final Object[] got = new Object[1];
        HttpNetReqListener listener = new HttpNetReqListener() {
            public void onSuccess(org.json.JSONObject data) { got[0] = data; }
            public void onFail(String message) { got[0] = message; }
        };
        HttpNetManager.getInstance().getReq(FinalData.currentUser, new HashMap<String, String>(), listener);
        TestUtil.await(() -> got[0] != null);
        assertEquals("周文清", ((org.json.JSONObject) got[0]).getJSONObject("data").getString("name"));

        got[0] = null;
        PreferenceHelper.write(app, "sp_app_ab", "sp_login_data", "{\"accessToken\":\"emp-000000000000\"}");
        HttpNetManager.getInstance().getReq(FinalData.currentUser, new HashMap<String, String>(), listener);
        // The wait is on the cleared login rather than on the callback, so both the clearing and
        // the fail message are in place before the assert.
        TestUtil.await(() -> "".equals(PreferenceHelper.readString(app, "sp_app_ab", "sp_login_data")));
        assertEquals("登录已过期", got[0]);
    }

    @Test
    public void httpNetManagerEncodesQueryValues() throws Exception {
        StubServer.start();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "周 文清");
        params.put("q", "a&b=c");
        // A null value has to survive the request; the echo returns it as an empty string.
        params.put("page", null);
        final Object[] got = new Object[2];
        HttpNetManager.getInstance().getReq("/__stub/echo", params, into(got, 0));
        HttpNetManager.getInstance().getPostReq("/__stub/echo", params, into(got, 1));
        TestUtil.await(() -> got[0] != null && got[1] != null);
        // The GET listener gets the echoed parameters under "data", while the POST listener gets
        // the echo object itself.
        for (Object echo : new Object[]{((org.json.JSONObject) got[0]).get("data"), got[1]}) {
            assertEquals("周 文清", ((org.json.JSONObject) echo).getString("name"));
            assertEquals("a&b=c", ((org.json.JSONObject) echo).getString("q"));
            assertEquals("", ((org.json.JSONObject) echo).getString("page"));
        }
    }

    /**
     * Each request writes its own slot, so the GET and POST callbacks cannot overwrite each other.
     */
    private static HttpNetReqListener into(final Object[] got, final int i) {
        return new HttpNetReqListener() {
            public void onSuccess(org.json.JSONObject data) { got[i] = data; }
            public void onFail(String message) { got[i] = message; }
        };
    }

    @Test
    public void httpRequstManagerUnwrapsBothEnvelopes() throws Exception {
        final HashMap<String, String> replies = new HashMap<>();
        replies.put("/flag1", "{\"Flag\":\"1\",\"Data\":{\"id\":7}}");
        replies.put("/flag0", "{\"Flag\":\"0\",\"Msg\":\"无此记录\"}");
        replies.put("/html", "<html>busy</html>");
        replies.put("/yes", "{\"isSuccess\":true,\"aData\":[1,2]}");
        replies.put("/no", "{\"isSuccess\":false,\"Msg\":\"未授权\"}");
        // Port 0 lets the system choose a free port, which is read back from the server address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = replies.get(ex.getRequestURI().getPath()).getBytes("UTF-8");
            // The exact byte length is sent as the content length, so multi-byte characters are
            // not cut off.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // For POST, Flag "1" passes Data through as JSON text and Flag "0" fails with Msg. For
            // GET, isSuccess true passes aData through, and false fails with Msg.
            assertEquals("ok {\"id\":7}", call(true, url + "/flag1"));
            assertEquals("fail 无此记录", call(true, url + "/flag0"));
            assertEquals("fail 网络异常!", call(true, url + "/html"));
            assertEquals("ok [1,2]", call(false, url + "/yes"));
            assertEquals("fail 未授权", call(false, url + "/no"));
            assertEquals("fail 网络异常!", call(false, url + "/html"));
        } finally {
            // Stopping with a delay of 0 in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Runs one request and returns "ok " plus the data, or "fail " plus the message, once a
     * callback has fired.
     */
    private static String call(boolean post, String url) {
        final String[] out = new String[1];
        HttpRequstListener listener = new HttpRequstListener() {
            public void onSuccess(String data) { out[0] = "ok " + data; }
            public void onFail(String message) { out[0] = "fail " + message; }
        };
        if (post) {
            HttpRequstManager.postRequest(url, null, listener);
        } else {
            HttpRequstManager.getRequest(url, null, listener);
        }
        TestUtil.await(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void jsonUtilsParsesTheRetEnvelopeAndGivesNullForGarbage() {
        // The "Ret" field maps to getRet, and the "Data" object is turned into the given entity
        // class.
        BaseResEntity<MypatientEntity> one = JsonUtils.parseRes("{\"Ret\":0,\"Data\":{\"name\":\"王建国\",\"blh\":100019}}", MypatientEntity.class);
        assertEquals(0, one.getRet());
        assertEquals("王建国", one.getData().getName());
        // parseListRes turns a Data array into a list; the second element here has blh 2.
        BaseResEntity<List<MypatientEntity>> list = JsonUtils.parseListRes("{\"Ret\":3,\"Msg\":\"x\",\"Data\":[{\"blh\":1},{\"blh\":2}]}", MypatientEntity.class);
        assertEquals(3, list.getRet());
        assertEquals(2, list.getData().get(1).getBlh());
        // Non-JSON input gives null rather than throwing.
        assertNull(JsonUtils.parseRes("<html>", MypatientEntity.class));
        assertNull(JsonUtils.parseListRes("<html>", MypatientEntity.class));
    }
}
