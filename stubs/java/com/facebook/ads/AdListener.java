// Stand-in for com.facebook.ads.AdListener (Facebook Audience Network SDK). Not the real library: a small
// replacement written for this app.
package com.facebook.ads;

/** Callbacks shared by every kind of ad. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
