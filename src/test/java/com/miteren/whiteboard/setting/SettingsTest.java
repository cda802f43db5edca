/*
 * Checks the static interstitial counter in Settings: starting from adCount 0, twelve calls must
 * allow an ad only on calls 1, 6 and 11.
 */
package com.miteren.whiteboard.setting;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SettingsTest {

    @Test
    public void interstitialOnTheFirstCallAndThenOnceEveryFiveCalls() {
        Settings.adCount = 0;
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 12; call++) {
            if (Settings.canShowIntrentialAd()) shown.append(call).append(' ');
        }
        assertEquals("1 6 11 ", shown.toString());
    }
}
