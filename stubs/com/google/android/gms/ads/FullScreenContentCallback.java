// Stand-in for the mobile ads SDK.
package com.google.android.gms.ads;

/**
 * An interface here; in the SDK FullScreenContentCallback is an abstract class with empty
 * defaults.
 */
public interface FullScreenContentCallback {
    void onAdShowedFullScreenContent();

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError adError);
}
