// Stand-in for the mobile ads SDK.
package com.google.android.gms.ads;

/**
 * An interface with two events here; in the SDK AdListener is an abstract class with empty
 * defaults and more events.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(LoadAdError loadAdError);
}
