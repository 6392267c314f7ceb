/** Stand-in for the TT ad SDK's TTAdSdk (the real SDK is not served by any registry). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    private static TTAdConfig sConfig;
    private static final TTAdManager sManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }

    // Every answer of the stand-in comes later, on the main thread, never inside the call.
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
