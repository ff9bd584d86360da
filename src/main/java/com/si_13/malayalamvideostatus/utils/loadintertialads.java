package com.si_13.malayalamvideostatus.utils;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad: the ad service is not rebuilt here. It shows no ad and calls
 * back at once, so the step that waits for the ad goes on.
 */
public class loadintertialads {
    private static loadintertialads instance;

    public interface MyCallback {
        void callbackCall();
    }

    public static loadintertialads getInstance() {
        if (instance == null) {
            instance = new loadintertialads();
        }
        return instance;
    }

    public void displayInterstitial(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }
}
