/** Stand-in for the TT ad SDK's TTAdSdk (the real SDK is not served by any registry). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    private static final TTAdManager sManager = new TTAdManager();

    // There is no ad server to set up: the stand-in's ads are made on each load.
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }

    // Every answer of the stand-in comes later, on the main thread, never inside the call.
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
