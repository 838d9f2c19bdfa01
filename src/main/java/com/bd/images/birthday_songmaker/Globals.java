package com.bd.images.birthday_songmaker;

import com.google.android.gms.ads.InterstitialAd;

/**
 * App-wide values shared by the screens: the screen width set by Activity_home and AdScreen, and
 * the interstitial AdUtils loads.
 */
public final class Globals {
    public static int screenWidth;
    public static InterstitialAd interstitialAd;
}
