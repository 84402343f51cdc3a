/*
 * Robolectric tests of Starter: each test launches it through launch() and then checks what it
 * started, its window, its back-press toast, its storage-permission request and its interstitial
 * flow. The default preference "in_sp" acts as a first-launch marker, and ads shown are counted
 * from the stub's log lines. Permissions and preferences carry over between launches within one
 * test, which is how second-launch behaviour is checked.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mojang.minecraftpe.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRecordingActivity.class)
public class StarterTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * failLoads is a static field on the stub, so it is reset after every test to keep a
     * failing-load setting from leaking into later tests.
     */
    @After
    public void loadAdsAgain() {
        InterstitialAd.failLoads(false);
    }

    private Starter launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Runs create, start and resume so that both the onCreate and the onResume work happens;
        // each call gives a new Starter on the same application.
        return Robolectric.buildActivity(Starter.class, launcher).create().start().resume().get();
    }

    private int inSp() {
        // Gives 0 when Starter has never written the key.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("in_sp", 0);
    }

    private long shownOverStarter() {
        // The stub logs "Interstitial shown over <class name>", so the suffix filter counts only
        // ads shown over Starter.
        return ShadowLog.getLogsForTag("InterstitialAd").stream()
                .filter(log -> log.msg.endsWith(Starter.class.getName())).count();
    }

    @Test
    public void launchBringsGameToFrontFullscreenWithoutActionBar() {
        Starter starter = launch();
        ShadowRecordingActivity shadow = Shadow.extract(starter);
        assertEquals(MainActivity.class.getName(), shadow.startedIntent.getComponent().getClassName());
        // Compares the whole flag set, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, shadow.startedIntent.getFlags());
        // 0, not the shadow's initial -1, proves startActivityIfNeeded was called.
        assertEquals(0, shadow.startedRequestCode);
        assertFalse(starter.getActionBar().isShowing());
        int fullscreen = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The mask checks only the two flags and ignores any other visibility bits Starter sets.
        assertEquals(fullscreen, starter.getWindow().getDecorView().getSystemUiVisibility() & fullscreen);
    }

    @Test
    public void backShowsToastAndStays() {
        Starter starter = launch();
        starter.onBackPressed();
        assertEquals("Please wait for a while when Game is loading...", ShadowToast.getTextOfLatestToast());
        assertFalse(starter.isFinishing());
    }

    @Test
    public void launchRequestsStoragePermissionOnlyWhenMissing() {
        Starter starter = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(starter).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Request code 1 is the code the result tests below pass back to
        // onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertFalse(starter.isStoragePermissionGranted());

        // Once the grant is made on the application, the next launch makes no request, so the last
        // requested permission is null.
        shadowOf(app).grantPermissions(STORAGE);
        starter = launch();
        assertNull(shadowOf(starter).getLastRequestedPermission());
        assertTrue(starter.isStoragePermissionGranted());
    }

    @Test
    public void permissionGrantedStartsAppDeniedOrCancelledFinishes() {
        Starter granted = launch();
        // Calls the result callback directly in place of the system dialog; a grant sets in_sp to
        // 1 and keeps Starter open.
        granted.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, inSp());
        assertFalse(granted.isFinishing());

        Starter denied = launch();
        denied.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());

        Starter cancelled = launch();
        // Empty arrays stand for a dismissed dialog, which finishes Starter just as a denial does.
        cancelled.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void firstLaunchShowsOneInterstitialNextLaunchLoadsNone() {
        // Granting first lets Starter go straight to the ad without a permission request.
        shadowOf(app).grantPermissions(STORAGE);
        Starter first = launch();
        assertNotNull(first.mInterstitialAd);
        assertEquals(1, shownOverStarter());
        assertEquals(1, inSp());

        // in_sp is already 1 from the first launch, so this launch loads no ad and the count stays
        // at 1.
        Starter next = launch();
        assertNull(next.mInterstitialAd);
        assertEquals(1, shownOverStarter());
    }

    @Test
    public void failedLoadShowsNothingAndIsNotRetried() {
        shadowOf(app).grantPermissions(STORAGE);
        // A failed load still sets in_sp to 1, so the launch below, with loads working again,
        // shows no ad: the load is not retried.
        InterstitialAd.failLoads(true);
        Starter first = launch();
        assertNull(first.mInterstitialAd);
        assertEquals(0, shownOverStarter());
        assertEquals(1, inSp());

        InterstitialAd.failLoads(false);
        launch();
        assertEquals(0, shownOverStarter());
    }
}
