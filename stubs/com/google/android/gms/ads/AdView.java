// Stand-in for the mobile ads SDK: a banner view that loads no ad; the layout gives it its look.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reports the load later, on the main looper, to the listener set by then. */
    public void loadAd(AdRequest adRequest) {
        // Always reports a successful load; the SDK calls onAdFailedToLoad when no ad can be
        // fetched.
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded());
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
