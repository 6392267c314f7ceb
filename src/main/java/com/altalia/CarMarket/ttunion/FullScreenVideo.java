/*
 * Keeps a small pool of preloaded full-screen video ads and plays them one at a time. init stores
 * the slot settings and the target pool size, then preloadADs issues one load for each missing
 * slot. Each successful load increments _LeftCachedCount, queues the ad and attaches listeners
 * that forward show, click, close, complete and skip events. showAD takes the oldest ad and either
 * plays it on the UI thread or reports that none was ready, then calls preloadADs to top up the
 * pool.
 */
package com.altalia.CarMarket.ttunion;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.altalia.CarMarket.GameMainActivity;
import com.altalia.CarMarket.UnityMessage;

import java.util.LinkedList;
import java.util.Queue;

public class FullScreenVideo {

    /**
     * First-in first-out: showAD plays ads in the order they finished loading.
     */
    private static Queue<TTFullScreenVideoAd> mttFullVideoAds = new LinkedList<TTFullScreenVideoAd>();
    private static Activity app;
    private static TTAdNative mTTAdNative;

    /**
     * Counts ads that finished loading and have not yet been shown; loads still in flight are not
     * counted.
     */
    private static int _LeftCachedCount = 0;
    /**
     * Target pool size; init replaces this default.
     */
    private static int _TotalCachedCount = 3;
    private static String _codeId = "";

    private static int _width = 640, _height = 1136;
    private static String _jsListener = ""; //主动调用脚本enevtTarget

    // CInterface
    /**
     * 初始化
     * @param jsListener
     * @param width
     * @param height
     * @param totalCachedCount
     * @param codeId
     */
    public static void init(String jsListener, int width, int height, int totalCachedCount, String codeId) {
        app = GameMainActivity.mainActivity;

        _jsListener = jsListener;
        _width = width;
        _height = height;
        _TotalCachedCount = totalCachedCount;
        // Reset so the first preloadADs requests the full pool; for example, totalCachedCount 3
        // gives three loadAD calls.
        _LeftCachedCount = 0;
        _codeId = codeId;

        mTTAdNative = TTMain.getDefaultAdNative();
        preloadADs(); // 一次性预加载完 _TotalCachedCount 个广告
    }

    // 预加载指定数量的视频广告
    public static void preloadADs() {
        // Requests the gap between target and ready ads: a target of 3 with 1 ready issues 2
        // loads, and a zero or negative gap issues none.
        for (int i = 0; i < _TotalCachedCount - _LeftCachedCount; i++) {
            loadAD();
        }
    }

    public static void loadAD() {

        showToast("loadAD ");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_codeId)
                .setExpressViewAcceptedSize(_width, _height)
                .setSupportDeepLink(true)
                .setOrientation(1) // 竖屏
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Errors leave the count unchanged, so the next preloadADs asks for this slot
                // again.
                showToast("onError: " + code + ", " + msg);
                callCS("onFullScreenError", code);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Counted and queued before the event goes out, so a showAD triggered by
                // onFullScreenLoaded finds the ad.
                _LeftCachedCount++;
                mttFullVideoAds.offer(ad);

                callCS("onFullScreenLoaded");

                showToast("onFullScreenLoaded: ");

                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callCS("onFullScreenShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        callCS("onFullScreenVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        callCS("onFullScreenClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        callCS("onFullScreenVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        callCS("onFullScreenSkippedVideo");
                    }

                });

            }

            @Override
            public void onFullScreenVideoCached() {
                callCS("onFullScreenVideoCached");
            }

        });
    }

    public static void showAD() {
        showToast("showAD ");
        // Polled on the calling thread before posting, so each call claims its ad before the
        // UI-thread work runs.
        final TTFullScreenVideoAd ad = mttFullVideoAds.poll();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast("ad!=null: " + (ad != null));
                if (ad != null) {
                    // Math.max keeps the count from going below zero.
                    _LeftCachedCount = Math.max(0, _LeftCachedCount - 1);
                    ad.showFullScreenVideoAd(app);
                }else{
                    callCS("notFullScreenLoaded");
                }

                // Runs whether or not an ad was shown, so an empty pool also triggers a refill.
                preloadADs();
            }
        });

    }

    // log

    private static void showToast(String msg){
    }

    // CEvent

    private static void callCS(String event) {
        // Events without an error code send 0.
        UnityMessage.sendSdkCSMessage(_jsListener, event, 0);
    }

    private static void callCS(String event, int errorCode) {
        UnityMessage.sendSdkCSMessage(_jsListener, event, errorCode);
    }

}
