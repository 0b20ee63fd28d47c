// Stand-in for the mobile ads SDK.
package com.google.android.gms.ads;

/**
 * Adds nothing to AdError here; the SDK's LoadAdError also carries response info.
 */
public class LoadAdError extends AdError {
}
