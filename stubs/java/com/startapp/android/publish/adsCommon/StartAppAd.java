// Stand-in for com.startapp.android.publish.adsCommon.StartAppAd (StartApp SDK). Not the real library: a
// small replacement written for this app. It shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/** StartApp ads; showing one only logs that it was asked for. */
public class StartAppAd {
    /**
     * The constructor is private here, so no instance can exist, whereas the SDK's StartAppAd has
     * a public constructor taking a Context.
     */
    private StartAppAd() {
    }

    public static void showAd(Context context) {
        Log.d("AdStandIn", "StartAppAd.showAd called; stand-in shows nothing");
    }
}
