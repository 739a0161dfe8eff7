// Stand-in for com.facebook.ads.NativeAdView (Facebook Audience Network SDK). Not the real library: a
// small replacement written for this app.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Builds the view of a native ad; as no ad ever loads, it is an empty view. */
public class NativeAdView {
    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
