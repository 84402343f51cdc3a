// Stand-in for Google Mobile Ads' InterstitialAd: loads answer at once, failing only after a
// test's failLoads(true); show writes a log line.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd {
    private static boolean failLoads;

    public static void failLoads(boolean fail) {
        failLoads = fail;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (failLoads) {
            callback.onAdFailedToLoad(new LoadAdError("Load of ad unit '" + adUnitId + "' set to fail"));
        } else {
            callback.onAdLoaded(new InterstitialAd());
        }
    }

    /**
     * Names this stub class, where the real SDK names the mediation adapter that served the ad.
     */
    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(InterstitialAd.class.getName());
    }

    public void show(Activity activity) {
        Log.i("InterstitialAd", "Interstitial shown over " + activity.getClass().getName());
    }
}
