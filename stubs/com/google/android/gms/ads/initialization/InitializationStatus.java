// Stand-in for the mobile ads SDK: what initialize hands its listener.
package com.google.android.gms.ads.initialization;

/**
 * An empty class here; in the SDK InitializationStatus is an interface that reports each adapter's
 * state.
 */
public class InitializationStatus {
}
