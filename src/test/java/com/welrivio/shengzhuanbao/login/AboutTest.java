/*
 * Robolectric tests cover the about screen, the two agreement screens, and the update flow against
 * a local backend. The update flow runs through a version check, the update dialog, a
 * DownloadFileService download into external storage shown in a notification, and the installer
 * intent. Service start intents are taken from the shadow application and run by hand.
 * UpdateManager's static isChecking flag is read by reflection to tell when a background check has
 * ended. The server address comes from a system property. One test points it at an unreachable
 * port and restores it in a finally block so that later tests still reach the backend.
 */
package com.welrivio.shengzhuanbao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.AboutUsActivity;
import com.welrivio.shengzhuanbao.activity.LoginActivity;
import com.welrivio.shengzhuanbao.activity.PersonalProtrolActivity;
import com.welrivio.shengzhuanbao.activity.UserUseProtrolActivity;
import com.welrivio.shengzhuanbao.data.DownloadTaskModel;
import com.welrivio.shengzhuanbao.service.DownloadFileService;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.UpdateManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** J33 about us, J34 the agreements, J35 the update: check, dialog, download with its notification, install. */
public class AboutTest extends LoginTestBase {

    /**
     * All helpers and service starts share this one application, so they see the same
     * started-intent and notification records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Navigates with the application as context, then builds the activity from the intent that
     * navigation started.
     */
    private AboutUsActivity openAbout() {
        ARouter.getInstance().build("/app/AboutUsActivity").navigation(app);
        return launch(nextStarted("about"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensMarketAndAgreements() {
        openAbout();
        assertEquals("版本号 V1.1.7.myapp", text(R.id.version_name));
        tap(R.id.go_to_market);
        Intent market = nextStarted("market");
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market intent is a VIEW of the market details URI for this package name.
        assertEquals(Uri.parse("market://details?id=com.welrivio.shengzhuanbao"), market.getData());

        tap(R.id.user_protrol_title);
        assertEquals(UserUseProtrolActivity.class.getName(), nextStarted("user agreement").getComponent().getClassName());
        tap(R.id.personal_protrol_title);
        assertEquals(PersonalProtrolActivity.class.getName(), nextStarted("privacy policy").getComponent().getClassName());
    }

    @Test
    public void agreementsShowTheirTexts() {
        ARouter.getInstance().build("/app/LoginActivity").navigation(app);
        LoginActivity login = launch(nextStarted("login"));
        // Both agreements are reached through the links on the login screen.
        tap(login.findViewById(R.id.user_protrol));
        UserUseProtrolActivity use = launch(nextStarted("user agreement"));
        assertEquals("服务使用协议", ((TextView) use.findViewById(R.id.title)).getText().toString());
        assertTrue(visibleTexts(use.getWindow().getDecorView()).stream().anyMatch(text -> text.startsWith("本App服务使用协议")));

        tap(login.findViewById(R.id.personal_protrol));
        PersonalProtrolActivity personal = launch(nextStarted("privacy policy"));
        assertEquals("隐私政策", ((TextView) personal.findViewById(R.id.title)).getText().toString());
        // The privacy sections appear later than the screen itself, so the test waits for them.
        waitFor("sections", () -> visibleTexts(personal.getWindow().getDecorView()).contains("一、适用范围"));
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        openAbout();
        tap(R.id.check_version_update);
        waitFor("update dialog", () -> screenTexts().contains("1. 修复已知问题\n2. 优化使用体验"));
        // Only the most recent androidUpdate request is checked, so requests made by earlier
        // checks don't affect the result.
        assertEquals("24", backend.received("androidUpdate").get(backend.received("androidUpdate").size() - 1).get("appVesion"));
        tap(R.id.update_ok);
        // Idling the main looper lets the dialog's tap run as far as starting the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), start.getComponent().getClassName());

        // Robolectric only records started services, so the test creates and starts this one
        // itself with the recorded intent.
        Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1);
        assertEquals("开始下载新版本", toast());
        // Runs up to ten main-looper tasks, stopping as soon as a notification exists to read.
        for (int task = 0; task < 10 && notificationText(R.id.content_view_text1) == null; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("省赚宝正在下载中", notificationText(R.id.content_view_text1));
        assertEquals("0K/未知大小", notificationText(R.id.content_view_text2));

        Intent install = nextStarted("installer");
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the APK through the app's FileProvider, under its external root.
        assertEquals("content://com.welrivio.shengzhuanbao.fileProvider/external/swj.apk", install.getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "swj.apk");
        assertEquals("stand-in update file app-update.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The download notification is cleared once the file is handed to the installer.
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void sameVersionNeedsNoUpdateAndFailuresAreSaid() throws Exception {
        // Raising the installed version code makes the backend's version count as current.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionCode = 25;
        shadowOf(app.getPackageManager()).installPackage(info);
        AboutUsActivity about = openAbout();
        Field checking = UpdateManager.class.getDeclaredField("isChecking");
        checking.setAccessible(true);
        // The check started with true ends without any toast. The test waits for isChecking to
        // clear before checking.
        UpdateManager.getInstance(about).checkUpdateInfo(true);
        waitFor("automatic check answered", () -> !getBoolean(checking));
        assertNull(toast());

        tap(R.id.check_version_update);
        waitForToast("已是最新版本");
        assertFalse(screenTexts().contains("立即更新"));

        // Port 1 on localhost refuses the connection, so the check fails with the load-error
        // toast.
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            tap(R.id.check_version_update);
            waitForToast("加载信息出错");
        } finally {
            System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:" + backend.port());
        }
    }

    @Test
    public void failedDownloadSaysSoInItsNotification() {
        Intent start = new Intent(app, DownloadFileService.class);
        start.putExtra(DownloadFileService.EXTRA_PARAM, new DownloadTaskModel("省赚宝",
                "http://127.0.0.1:1/download/app-update.apk", new File(Environment.getExternalStorageDirectory(), "swj.apk").getPath(), true, true, 1));
        Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1);
        waitFor("failure shown", () -> "省赚宝下载失败".equals(notificationText(R.id.content_view_text1)));
        // A failed download is no longer counted as in progress for its URL.
        assertFalse(DownloadFileService.isDownloading("http://127.0.0.1:1/download/app-update.apk"));
    }

    private static boolean getBoolean(Field field) {
        try {
            // isChecking is static, so it is read with a null instance. An access failure is
            // rethrown unchecked.
            return field.getBoolean(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A text of the download notification's own view, as the notification shade shows it; null without one. */
    private String notificationText(int id) {
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        if (shown.isEmpty()) {
            return null;
        }
        // Only the first notification is read. Its RemoteViews is inflated to reach the TextView
        // with the given id.
        View view = shown.get(0).contentView.apply(app, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
