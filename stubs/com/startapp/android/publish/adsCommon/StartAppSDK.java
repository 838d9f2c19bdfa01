// Stand-in for the StartApp ad SDK's set-up class (ads are not rebuilt): init does nothing.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
