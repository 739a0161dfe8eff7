// Stand-in for com.facebook.ads.NativeAdListener (Facebook Audience Network SDK). Not the real library:
// a small replacement written for this app.
package com.facebook.ads;

/** Callbacks of a native ad. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
