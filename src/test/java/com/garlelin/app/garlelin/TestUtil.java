package com.garlelin.app.garlelin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlelin.app.garlelin.activity.LanucherActivity;
import com.garlelin.app.garlelin.activity.LoginActivity;
import com.garlelin.app.garlelin.activity.MainActivity;
import com.zz.app.arvinlib.utils.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Waits for work that ends on the main thread, and finds views by their text. */
public class TestUtil {

    /** Runs the main looper until the condition holds (the stand-in server answers on other threads). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("condition not met in time");
    }

    /** Clicks a view and lets the main looper run, as ButterKnife's debounce needs. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity the way the app reaches it: consent given, so the launcher inits the app first. */
    public static <T extends Activity> T startAfterConsent(Class<T> activityClass, Intent intent) {
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "app_pa_sp", "sp_pre_private", "true");
        Robolectric.setupActivity(LanucherActivity.class);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Logs in through LoginActivity's account panel against the stand-in server; the login data is then saved. */
    public static LoginActivity login(String clinic, String user, String password) {
        StubServer.start();
        final LoginActivity login = startAfterConsent(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_serialnumber)).setText(clinic);
        ((TextView) login.findViewById(R.id.et_operator)).setText(user);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.iv_check_view));
        click(login.findViewById(R.id.btn_login));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(login).peekNextStartedActivity();
                return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        return login;
    }

    public static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** every text under root but the given ones reads dark on the dialogs' white */
    public static void assertDarkTexts(View root, View... except) {
        if (root instanceof TextView && !Arrays.asList(except).contains(root)) {
            int color = ((TextView) root).getCurrentTextColor();
            for (int channel : new int[]{Color.red(color), Color.green(color), Color.blue(color)}) {
                int onWhite = (channel * Color.alpha(color) + 255 * (255 - Color.alpha(color))) / 255;
                assertTrue(((TextView) root).getText() + ": #" + Integer.toHexString(color), onWhite < 0x80);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                assertDarkTexts(((ViewGroup) root).getChildAt(i), except);
            }
        }
    }
}
