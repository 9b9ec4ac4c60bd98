package com.garlelin.app.garlelin;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlelin.app.garlelin.activity.LoginActivity;
import com.garlelin.app.garlelin.version.UpdateCheck;
import com.garlelin.app.garlelin.version.UpdateService;
import com.garlelin.app.garlelin.version.WCCustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Version check, update dialog, download with progress notifications, signer check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void newerVersionDialogDownloadsWithProgressAndDeletesForeignApk() {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestUtil.startAfterConsent(LoginActivity.class, null); // its start runs verCheck(this, true)
        // The dialog is built on the main thread after the server answers on another thread, so
        // the looper is run until it appears.
        TestUtil.await(() -> ShadowDialog.getLatestDialog() instanceof WCCustomDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(TestUtil.findByText(dialog, "发现更高版本2.3.0"));
        assertNotNull(TestUtil.findByText(dialog, "暂不更新"));
        TestUtil.assertDarkTexts(dialog);
        TestUtil.click(TestUtil.findByText(dialog, "立即更新"));
        // getLatestDialog still returns a dismissed dialog, so this shows the click closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Clears activities started so far, so the final assertNull sees only what the service
        // starts.
        shadowOf(app).clearNextStartedActivities();
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        service.onStartCommand(start, 0, 1); // not the controller's startCommand: it would run the whole download at once
        // one main-thread task at a time, so each progress notification is seen before the end cancels it
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        int lastProgress = -1;
        long end = System.currentTimeMillis() + 15000;
        // Ends once the service calls stopSelf, or after 15 seconds; while the looper is idle the
        // thread yields so download threads can post more work.
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.yield();
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                for (Notification n : notifications.getAllNotifications()) {
                    // Each posted notification's progress must match its text, e.g. progress 42
                    // with text 下载42%; lastProgress ending at 100 shows the final update was seen
                    // before the notifications were cleared.
                    lastProgress = n.extras.getInt(Notification.EXTRA_PROGRESS);
                    assertEquals("下载" + lastProgress + "%", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                }
            }
        }
        assertEquals(100, lastProgress);
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertTrue(new File(app.getFilesDir(), "download").isDirectory());
        assertFalse(new File(app.getFilesDir(), "download/XinXinWuLiu2.3.0.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void manualCheckWhenUpToDateToasts() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed versionName to 2.3.0, the version the server offers in the first
        // test, so the check finds nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.3.0";
        UpdateCheck.verCheck(app, false);
        TestUtil.await(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Robolectric resets its dialog record between tests, so null means this check opened no
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dialogContentCanBeGivenAsALayoutId() {
        WCCustomDialog d = new WCCustomDialog(RuntimeEnvironment.getApplication()).setCustomContent(R.layout.wcdialog_content);
        ViewGroup content = (ViewGroup) d.findViewById(R.id.wcdialog_content_container);
        // The layout's views are added into the content container; its last child being a TextView
        // shows the inflated content landed there.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof TextView);
    }
}
