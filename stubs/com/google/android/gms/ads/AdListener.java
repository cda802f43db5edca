// Stands in for Google Mobile Ads (play-services-ads, pre-20 API): AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
