// Stand-in for com.facebook.ads.Ad (Facebook Audience Network SDK). Not the real library: a small
// replacement written for this app, since the ad SDK is not available here.
package com.facebook.ads;

/** An ad, as handed to the listener callbacks. */
public interface Ad {
}
