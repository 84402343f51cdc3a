/*
 * Smoke test with no assertions: it fails only if the launch throws, and otherwise prints the
 * manifest's launcher intent and what the recording shadow captured from Starter.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

// Starts the app as Android would: the manifest's launcher intent, then create, start, resume.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRecordingActivity.class)
public class Launch {

    @Test
    public void launch() {
        // Sends Log output to standard out, so the interstitial stub's "shown over" line appears
        // in the test output.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Launcher intent: " + launcher);
        Starter starter = Robolectric.buildActivity(Starter.class, launcher).create().start().resume().get();
        // The shadow is the recording one because @Config installs it for every Activity; a
        // request code of -1 means Starter never called startActivityIfNeeded.
        ShadowRecordingActivity shadow = Shadow.extract(starter);
        System.out.println("Starter started: " + shadow.startedIntent + " with request code " + shadow.startedRequestCode);
    }
}
