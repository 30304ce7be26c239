/*
 * Stand-in for the ad service's interstitial ad, which is not rebuilt here: show() opens a plain
 * dialog saying that an ad would show here. Named in the README.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("An ad would show here.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
