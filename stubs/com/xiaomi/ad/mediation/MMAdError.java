/*
 * Stand-in for the Xiaomi ad mediation SDK's com.xiaomi.ad.mediation.MMAdError: an error code of
 * the mediation layer plus the code of the ad network below it (null when there is none).
 */
package com.xiaomi.ad.mediation;

public class MMAdError {

    /** The SDK was not initialised before the call. */
    public static final int ERROR_NOT_INITIALIZED = -100;
    /** The reward video object was used before its onCreate. */
    public static final int ERROR_NOT_CREATED = -101;
    /** A call was made without a required argument. */
    public static final int ERROR_PARAM = -102;
    /** The ad was already shown once. */
    public static final int ERROR_AD_SHOWN = -103;
    /** The ad network had no ad to give. */
    public static final int ERROR_NO_FILL = -104;

    public int errorCode;
    public String externalErrorCode;
    private final String errorMessage;

    public MMAdError(int errorCode, String externalErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = externalErrorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return String.format("MMAdError{errorCode=%d, externalErrorCode=%s, errorMessage=%s}",
                errorCode, externalErrorCode, errorMessage);
    }
}
