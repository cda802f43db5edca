// Stands in for Google Mobile Ads (play-services-ads, pre-20 API): the banner AdView. It takes
// requests but never gets an ad, so it stays an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Keeps the request; no ad is served here, so nothing is shown. */
    public void loadAd(AdRequest request) {
        lastRequest = request;
    }
}
