// Stands in for Google Mobile Ads (play-services-ads, pre-20 API): MobileAds. Ads are not served here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Remembers the app id; nothing is loaded. */
    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }

    static String appId;
}
