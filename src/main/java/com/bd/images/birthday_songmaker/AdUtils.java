package com.bd.images.birthday_songmaker;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Ad helpers: loads the interstitial that AdScreen shows when it is loaded.
 */
public final class AdUtils {
    public static void loadInterstitial(String adUnitId, Context context) {
        Globals.interstitialAd = new InterstitialAd(context);
        Globals.interstitialAd.setAdUnitId(adUnitId);
        Globals.interstitialAd.loadAd();
    }
}
