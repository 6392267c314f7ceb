package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the GDT ad SDK's manager: initWith accepts the app id; there is no ad server to set up. */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always true, arguments unused; the real SDK initializes.
     */
    public boolean initWith(Context context, String appId) {
        return true;
    }
}
