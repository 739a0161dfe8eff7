// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network SDK). Not the real library: a small
// replacement written for this app. It never loads.
package com.facebook.ads;

import android.content.Context;

/** A native ad that never loads. */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
