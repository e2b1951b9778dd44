/*
 * Stand-in for the ad service's AdRequest: the service is not rebuilt here. A request carries
 * nothing; see InterstitialAd for what a load does.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The code a load reports when the server has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
