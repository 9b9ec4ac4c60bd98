/*
 * Logs in through TestUtil and opens the feedback screen. It first checks that whitespace-only
 * input is refused with a toast while the screen stays open. It then sends real text, waits for
 * the activity to finish, and reads the stub server's stored advice list to confirm the newest
 * entry carries the user, the clinic and the text.
 */
package com.garlelin.app.garlelin;

import android.view.View;
import android.widget.EditText;

import com.garlelin.app.garlelin.activity.AdviceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Feedback is required, sent with the saved token, and held by the server. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    @Test
    public void emptyAdviceToastsAndSentAdviceThanksClosesAndIsStored() throws Exception {
        TestUtil.login("8001", "hemin", "hm123456");
        AdviceActivity advice = Robolectric.setupActivity(AdviceActivity.class);
        EditText text = (EditText) advice.findViewById(R.id.et_advice);
        View send = advice.findViewById(R.id.btn_ensure);
        // Two spaces count as empty, so the input must be trimmed before the emptiness check.
        text.setText("  ");
        TestUtil.click(send);
        assertEquals("请输入您宝贵的建议", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());

        text.setText("候诊区希望多放几把椅子");
        TestUtil.click(send);
        // Sending is asynchronous, so the test waits until the activity begins finishing before it
        // reads the toast.
        TestUtil.await(advice::isFinishing);
        assertEquals("提交成功，感谢您的建议", ShadowToast.getTextOfLatestToast());
        // The "\\A" delimiter makes Scanner return the whole response body as one token, which is
        // then parsed as a JSON array.
        JSONArray stored = new JSONArray(new Scanner(new URL("http://app.service.example/__stub/advice")
                .openStream(), "UTF-8").useDelimiter("\\A").next());
        // The newest stored entry is the last element of the array.
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals("hemin", last.getString("user"));
        assertEquals("8001", last.getString("clinic"));
        assertEquals("候诊区希望多放几把椅子", last.getString("info"));
    }
}
