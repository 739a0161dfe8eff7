// Part of the stand-in for the Facebook Audience Network SDK (com.facebook.ads). Not the real library:
// a helper of this replacement, which never serves ads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Reports "no fill" to a listener on the main thread, as a failed load would. */
final class NoFill {
    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        Log.d("AdStandIn", "ad load requested; stand-in reports no fill");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
