// Stand-in for com.facebook.ads.NativeAdBase (Facebook Audience Network SDK). Not the real library: a
// small replacement written for this app. A load always fails with "no fill".
package com.facebook.ads;

import android.content.Context;

/** Base of native ads: holds the listener and fails every load. */
public abstract class NativeAdBase implements Ad {
    /** Which media to fetch before reporting a load. */
    public enum MediaCacheFlag {
        ALL
    }

    private NativeAdListener listener;

    /**
     * Context and placement id are ignored here, whereas the SDK requests ads for that placement.
     */
    protected NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        NoFill.report(this, listener);
    }
}
