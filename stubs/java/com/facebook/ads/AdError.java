// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK). Not the real library: a small
// replacement written for this app; only the "no fill" error is ever reported.
package com.facebook.ads;

/** Why an ad failed to load: a code and a message. */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
