/*
 * Shows a fullscreen launch screen that starts the game's MainActivity and, on the first run only,
 * loads one interstitial ad. A counter under the key "in_sp" in the default shared preferences
 * marks that first run. Storage write permission gates startApp: the call runs either at once or
 * after the permission reply, and a denial finishes this activity. Every path ends by creating an
 * ISC with the loaded ad, or with null when there is none.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mojang.minecraftpe.MainActivity;

public class Starter extends Activity {

    private final String TAG = "IS";
    /**
     * Holds the loaded interstitial; it is set back to null when a load fails.
     */
    public InterstitialAd mInterstitialAd;
    private final String adUnitId = "";

    /**
     * Assigned first thing in onCreate, because GetCountByKey and UpdateCountByKey read it with no
     * null check.
     */
    private SharedPreferences sharedPref;

    /**
     * On SDK 23 (M) and above this returns false when the permission is missing and starts the
     * system request with code 1, so the answer arrives later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run before startApp, which reads the run counter through this field.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { //ye olde method
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            ActionBar actionBar = getActionBar();
            actionBar.hide();
        }
        // The window flags and action bar are changed before super.onCreate runs.
        super.onCreate(savedInstanceState);

        // The game is started here whatever the permission outcome; a later denial only finishes
        // this activity.
        EnterGame();
        new ISC(this,null);
        // When this returns false, startApp waits for onRequestPermissionsResult instead.
        if (isStoragePermissionGranted()) {
            startApp();
        }
    }

    /**
     * Starts Mobile Ads without waiting for it to finish and with mediation adapter startup turned
     * off, then branches on the same first-run counter that startApp uses.
     */
    private void InitAdMob(){

        MobileAds.disableMediationAdapterInitialization(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // Only the first launch loads an interstitial
        int count = GetCountByKey("in_sp");
        // A missing key reads as 0. The counter is raised to 1 before the load starts, so the next
        // launch skips the ad even if this load fails.
        if (count == 0) {
            UpdateCountByKey("in_sp");
            LoadInter();
        }
        else
        {
            EnterGame();
            new ISC(this,null);
        }
    }

    private void LoadInter()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Both callbacks start the game and create an ISC; they differ only in passing the ad or
        // null.
        InterstitialAd.load(Starter.this, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("AdmobAd", "Inter onAdLoaded:" + mInterstitialAd.getResponseInfo().getMediationAdapterClassName());
                        EnterGame();
                        new ISC(Starter.this,mInterstitialAd);
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("AdmobAd", loadAdError.toString());
                        mInterstitialAd = null;
                        EnterGame();
                        new ISC(Starter.this,null);
                    }
                });
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so Back shows this message and does not close the activity.
        Toast.makeText(getApplicationContext(), "Please wait for a while when Game is loading...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from a cancelled request, is treated as a denial. requestCode
        // is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            startApp();
        }
        else
        {
            finish();
        }

    }

    public void startApp()
    {
        // Unlike LoadInter, this waits for the Mobile Ads setup to finish before loading, and it
        // does not call EnterGame itself.
        int count = GetCountByKey("in_sp");

        if (count == 0) {
            UpdateCountByKey("in_sp");
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d("AdmobAd", "MobileAds onInitializationComplete");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(Starter.this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("AdmobAd", "Inter onAdLoaded:" + mInterstitialAd.getResponseInfo().getMediationAdapterClassName());
                            new ISC(Starter.this,mInterstitialAd);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            new ISC(Starter.this,null);
                            Log.d("AdmobAd", loadAdError.toString());
                            mInterstitialAd = null;
                        }
                    });
                }
            });
        } else {
            // Later runs (counter 1 or more) get an ISC with no ad.
            new ISC(this,null);
        }
    }
    private int GetCountByKey(String key)
    {
        // Returns 0 when the key has never been written.
        return sharedPref.getInt(key, 0);
    }

    private void UpdateCountByKey(String key)
    {
        SharedPreferences.Editor editor = sharedPref.edit();
        // This is a read, increment and write, for example 0 becomes 1. commit saves
        // synchronously, so the new value is on disk before any ad load begins.
        int count = GetCountByKey(key);

        editor.putInt(key, count + 1);
        editor.commit();
    }

    private void EnterGame() {
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings a running MainActivity forward instead of stacking a new one, so
        // the repeated EnterGame calls reuse one instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityIfNeeded(intent, 0);
    }

}
