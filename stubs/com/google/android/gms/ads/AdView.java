/* Stand-in for the Google Mobile Ads AdView (not served here): never shows an ad;
   every loadAd reports a failure (error code 3, "no fill") to the listener. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Posts a "no fill" failure to whichever listener is set when the post runs. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener;
                if (current != null) {
                    current.onAdFailedToLoad(3);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    /** Releases the ad; this stand-in holds only its listener. */
    public void destroy() {
        listener = null;
    }
}
