/*
 * Initializes the ad SDK once per process with a fixed configuration and hands out its manager,
 * refusing to do so before initialization.
 */
package com.altalia.CarMarket.ttunion;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    /**
     * Set only after TTAdSdk.init returns, so an init that throws leaves it false and a later call
     * tries again.
     */
    private static boolean sInit;

    /**
     * Callers such as TTMain.init must call init first; otherwise this throws instead of returning
     * a manager.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appid) {
        doInit(context, appid);
    }

    /**
     * Repeated calls are ignored, so the appid from the first call stays in effect.
     */
    private static void doInit(Context context, String appid) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, appid));
            sInit = true;
        }
    }

    /**
     * Combines the caller's app id with fixed SDK display and download options; multi-process
     * support is turned off.
     */
    private static TTAdConfig buildConfig(Context context, String appid) {
        return new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("王二狗的摊位")
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(false) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(false) // 测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)//是否支持多进程
                .build();
    }
}
