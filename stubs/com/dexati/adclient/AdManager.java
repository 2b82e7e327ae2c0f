/*
 * Stand-in for the ad service's client (stubs/): an ad service isn't rebuilt here. It never has an
 * ad, so the screens take their no-ad path (for instance the toast after a save).
 */
package com.dexati.adclient;

import android.app.Application;

public class AdManager {

    public static boolean isAdAvailable(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
