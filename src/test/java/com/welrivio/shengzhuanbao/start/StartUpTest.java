/*
 * Launches StartUpActivity as the launcher does. Each test checks where start-up leads. On a first
 * run it shows the agreement popup, requests storage with request code 1 and then opens the guide.
 * Disagreeing closes it without storing anything. Later runs choose the guide, hobby select or
 * main from flags stored in shared preferences. The agreement flag, hasShowGuide,
 * hasShowHobbySelect and the granted storage permission are the state each step depends on. Every
 * launch waits 500 ms for the splash delay before the started activity is read.
 */
package com.welrivio.shengzhuanbao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.welrivio.shengzhuanbao.AppTestBase;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.activity.GuideActivity;
import com.welrivio.shengzhuanbao.activity.HobbySelectActivity;
import com.welrivio.shengzhuanbao.activity.MainActivity;
import com.welrivio.shengzhuanbao.activity.StartUpActivity;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** J1: the launcher StartUpActivity, its agreement popup, the storage permission and where it goes on. */
public class StartUpTest extends AppTestBase {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher's activity as the home screen does and lets its splash delay pass. */
    private StartUpActivity startFromLauncher() {
        // The package's launch intent resolves to the launcher activity, expected here to be
        // StartUpActivity.
        StartUpActivity start = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return start;
    }

    @Test
    public void firstRunAgreementThenStoragePermissionThenGuide() {
        File root = new File(Const.APP_ROOT_DIRECTORY);
        for (File file : root.isDirectory() ? root.listFiles() : new File[0]) {
            file.delete();
        }
        root.delete();
        StartUpActivity start = startFromLauncher();
        // On a first run the agreement popup is up, found by its title text.
        assertTrue(screenTexts().contains("用户协议与隐私政策"));

        // Agreeing stores the agreement flag and then asks for storage.
        shownView(R.id.btn_argee).performClick();
        assertTrue(SharedPreferenceUtil.getBoolean(app, "user_personal_protrol", false));
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Robolectric does not answer permission requests, so the result is fed back by hand with
        // the same request code and both results granted.
        start.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(GuideActivity.class.getName(), nextStarted("guide").getComponent().getClassName());
        assertTrue(start.isFinishing());
        // Storage was granted, so the root directory exists again.
        assertTrue(root.isDirectory());
    }

    @Test
    public void disagreeingClosesTheAppAndStoresNothing() {
        StartUpActivity start = startFromLauncher();
        shownView(R.id.btn_disagree).performClick();
        // Time is advanced after the click, so the activity is expected to be finishing by the
        // assertions below.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertTrue(start.isFinishing());
        assertFalse(SharedPreferenceUtil.getBoolean(app, "user_personal_protrol", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterRunsGoOnByTheStoredFlags() {
        SharedPreferenceUtil.putBoolean(app, "user_personal_protrol", true);
        // storage refused: no popup, the app still goes on
        StartUpActivity start = startFromLauncher();
        // With the agreement already stored, only the activity's own window is open and no popup
        // appears.
        assertEquals(1, windowRoots().size());
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        start.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Refused storage still leads on to the guide.
        assertEquals(GuideActivity.class.getName(), nextStarted("guide").getComponent().getClassName());

        shadowOf(app).grantPermissions(STORAGE);
        SharedPreferenceUtil.putBoolean(app, "hasShowGuide", true);
        startFromLauncher();
        // With the guide flag set, start-up opens hobby select next.
        assertEquals(HobbySelectActivity.class.getName(), nextStarted("hobby select").getComponent().getClassName());

        SharedPreferenceUtil.putBoolean(app, "hasShowHobbySelect", true);
        startFromLauncher();
        // With both flags set, start-up opens main.
        assertEquals(MainActivity.class.getName(), nextStarted("main").getComponent().getClassName());
    }
}
