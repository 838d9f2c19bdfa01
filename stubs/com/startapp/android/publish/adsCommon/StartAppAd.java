// Stand-in for the StartApp ad SDK's ad class (ads are not rebuilt): showAd shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
