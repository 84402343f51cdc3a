/*
 * Stands in for Activity.startActivityIfNeeded: nothing is started, and the last intent and
 * request code are kept for tests to read through Shadow.extract.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

// The host's part: Robolectric does not record startActivityIfNeeded, so this shadow does.
@Implements(Activity.class)
public class ShadowRecordingActivity extends ShadowActivity {
    public Intent startedIntent;
    /**
     * Stays -1 until a call is recorded.
     */
    public int startedRequestCode = -1;

    @Implementation
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        startedIntent = intent;
        startedRequestCode = requestCode;
        return true;
    }
}
