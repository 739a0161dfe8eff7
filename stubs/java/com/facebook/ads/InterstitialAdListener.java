// Stand-in for com.facebook.ads.InterstitialAdListener (Facebook Audience Network SDK). Not the real
// library: a small replacement written for this app.
package com.facebook.ads;

/** Callbacks of a full-screen ad. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
