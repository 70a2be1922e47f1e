// Stand-in for the ad listener; the ad stand-in never calls it.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here; the library class also has callbacks such as onAdClosed and
 * onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
