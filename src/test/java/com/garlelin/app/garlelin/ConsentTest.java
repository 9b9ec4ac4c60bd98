/*
 * Drives the launcher's first-run privacy dialog. In the agree path, the dialog shows four links
 * in its text, and each opens the web activity on the privacy page. Agreeing hides the dialog,
 * stores "true" under app_pa_sp/sp_pre_private, initialises the image loader, starts the login
 * screen and finishes the launcher; a second launch then goes to login without another dialog. In
 * the disagree path, the launcher finishes, starts nothing and stores nothing.
 */
package com.garlelin.app.garlelin;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.garlelin.app.garlelin.activity.LanucherActivity;
import com.garlelin.app.garlelin.activity.LoginActivity;
import com.garlelin.app.garlelin.net.ZZBaseWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zz.app.arvinlib.entity.ParamEntity;
import com.zz.app.arvinlib.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy dialog on first launch. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void agreeSavesConsentOpensLoginAndLaterLaunchesSkipTheDialog() {
        LanucherActivity launcher = Robolectric.setupActivity(LanucherActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestUtil.assertDarkTexts(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.textAgree));
        TextView content = (TextView) dialog.findViewById(R.id.textContent);
        // Asking for spans over the range 0 to length collects every clickable span in the dialog
        // text.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        // Each getNextStartedActivity call takes one intent off the queue, so each iteration
        // checks the intent started by its own link.
        for (ClickableSpan link : links) {
            link.onClick(content);
            Intent page = shadowOf(launcher).getNextStartedActivity();
            assertEquals(ZZBaseWebActivity.class.getName(), page.getComponent().getClassName());
            ParamEntity param = page.getParcelableExtra("intent_param_object");
            // The check is a suffix match, so the test does not depend on the host the page is
            // served from.
            assertTrue(param.getUrl().endsWith("/public/privacy/privacy.html"));
        }

        TestUtil.click(dialog.findViewById(R.id.textAgree));
        assertFalse(dialog.isShowing());
        assertEquals("true", PreferenceHelper.readString(launcher, "app_pa_sp", "sp_pre_private"));
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        LanucherActivity again = Robolectric.setupActivity(LanucherActivity.class);
        // The shown-dialogs list covers this whole test, so a size of 1 means the second launcher
        // showed no new dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesWithoutSavingConsent() {
        LanucherActivity launcher = Robolectric.setupActivity(LanucherActivity.class);
        TestUtil.click(ShadowDialog.getLatestDialog().findViewById(R.id.textNotAgree));
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // readString gives null here because disagreeing never wrote the consent key.
        assertNull(PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "app_pa_sp", "sp_pre_private"));
    }
}
