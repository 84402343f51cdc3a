package com.unity3d.player;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class ISC {

    // Shows the interstitial over the activity; null means there is no ad to show.
    public ISC(Activity activity, InterstitialAd interstitialAd) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
