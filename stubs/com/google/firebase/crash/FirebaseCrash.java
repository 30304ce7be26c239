/*
 * Stand-in for the crash reporting service, which is not served here: report() only logs the
 * throwable. Named in the README.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "reported", throwable);
    }
}
