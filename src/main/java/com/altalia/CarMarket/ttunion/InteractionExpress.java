/*
 * Loads, renders and shows an interaction express ad through the ad SDK, and passes each ad event
 * to Unity as a named message on the listener given to init. All state lives in static fields, so
 * there is one ad slot per process. init stores the parameters once and starts a preload; each
 * load keeps one ad and renders it, and shows it when rendering finishes if show was called first.
 * Dismissal and click clear the flags and start the next preload, so a fresh ad is normally ready
 * for the next show.
 */
package com.altalia.CarMarket.ttunion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.altalia.CarMarket.GameMainActivity;
import com.altalia.CarMarket.UnityMessage;

import java.util.List;

public class InteractionExpress {

    private static String TAG = "InteractionExpress";
    private static Activity activity = null;
    private static TTNativeExpressAd _ttNativeExpressAd = null;
    /**
     * Names the receiver for every callCS message; it stays empty until init.
     */
    private static String _jsListener = "";
    private static String _codeId = "";
    private static float _width = 480;
    private static float _height = 430;
    private static ViewGroup _container = null;
    private static View _adView = null;
    private static boolean _isInit = false;
    private static int _count = 1;
    /**
     * _willShow records a pending show request, so an ad that finishes rendering after show was
     * called is shown at once; _renderSuccess tells show whether the current ad can be shown right
     * now.
     */
    private static boolean _willShow = false;
    private static boolean _renderSuccess = false;
    /**
     * Set by the first download-progress callback and never cleared here, so onDownloadActive is
     * reported only once per process.
     */
    private static boolean mHasShowDownloadActive = false;
    private static long startTime;

    /**
     * Only the first call takes effect; later calls return early and keep the earlier listener,
     * code id, count and size. GameMainActivity.mainActivity must already be set, since every
     * later step posts to that activity's UI thread.
     */
    public static void init(String jsListener, String codeId, int count, float width, float height) {
        if (_isInit) return;
        activity = GameMainActivity.mainActivity;
        _container = GameMainActivity.container;

        _jsListener = jsListener;
        _codeId = codeId;
        _width = width;
        _height = height;
        _count = count;
        _isInit = true;
        preloadExpressAd(_codeId, _width, _height);
    }

    /**
     * 请求广告
     */
    public static void preloadExpressAd(final String codeId, final float width, final float height) {
        // Loading runs on the UI thread; when called from it, as from show or the listener
        // callbacks, runOnUiThread runs the block at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!_isInit) {
                    showToast("loadExpressAd: BannerExpress is not initialized");
                    return;
                }
                // The slot asks for _count ads with the express view sized width by height, for
                // example 480 by 430, and images of 600 by 600.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(_count)
                        .setExpressViewAcceptedSize(width, height)
                        .setImageAcceptedSize(600, 600)
                        .build();

                // The shared AdNative comes from TTMain, so TTMain.init must have run first or
                // this is null.
                final TTAdNative adNative = TTMain.getDefaultAdNative();

                adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        showToast("load error : " + code + ", " + message);
                        callCS("loadError", code);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result is dropped silently, leaving any earlier ad in place.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        // Destroying the previous ad before replacing it keeps a single live ad in
                        // _ttNativeExpressAd; only the first of the returned ads is used.
                        if (_ttNativeExpressAd != null) {
                            _ttNativeExpressAd.destroy();
                            _ttNativeExpressAd = null;
                        }
                        _ttNativeExpressAd = ads.get(0);
                        // The listener is bound before render so that the render result reaches
                        // onRenderSuccess or onRenderFail.
                        bindAdListener(_ttNativeExpressAd);
                        //请求成功后，开始渲染广告
                        _ttNativeExpressAd.render();
                    }
                });
            }
        });
    }

    public static void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set even when no ad is ready, so the next successful render shows
                // the ad without another call.
                _willShow = true;
                // If a render has already succeeded, the ad is shown now; before that, or after a
                // click or dismiss has cleared the state, a new load starts and its render
                // callback does the showing.
                if (_ttNativeExpressAd != null && _renderSuccess) {
                    _ttNativeExpressAd.showInteractionExpressAd(activity);
                } else {
                    preloadExpressAd(_codeId, _width, _height);
                }
            }
        });
    }

    /**
     * Wires the ad's display and render callbacks, plus download callbacks for one interaction
     * type; each callback forwards an event name to Unity.
     */
    private static void bindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                showToast("广告关闭");
                callCS("onAdDismiss");
                // Clearing both flags keeps the next loaded ad from showing on its own until show
                // is called again.
                _willShow = false;
                _renderSuccess = false;
                // The dismissed ad is destroyed; after a click _ttNativeExpressAd already holds
                // the reloaded ad, which stays.
                ad.destroy();
                if (_ttNativeExpressAd == ad) {
                    _ttNativeExpressAd = null;
                }
                preloadExpressAd(_codeId, _width, _height);
            }

            @Override
            public void onAdClicked(View view, int type) {
                showToast("广告被点击");
                callCS("onAdClicked");
                _willShow = false;
                _renderSuccess = false;
                // The reference is dropped; the shown ad is destroyed when it is dismissed.
                _ttNativeExpressAd = null;
                // The next load starts right after the click, so a new ad can render while the
                // clicked one is still open.
                preloadExpressAd(_codeId, _width, _height);
            }

            @Override
            public void onAdShow(View view, int type) {
                showToast("广告展示");
                callCS("onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                showToast(msg + " code:" + code);
                callCS("onRenderFail", code);
                // Unlike dismiss and click, a render failure starts no new load; the next show
                // call does that.
                _willShow = false;
                ad.destroy();
                _ttNativeExpressAd = null;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showToast("渲染成功");
                callCS("onRenderSuccess");
                // The ad is shown from here only when show ran before rendering finished.
                if (_willShow) {
                    _ttNativeExpressAd.showInteractionExpressAd(activity);
                }
                _renderSuccess = true;
            }
        });
        // Download callbacks are attached only for interaction type 4; for any other type the
        // method ends here.
        if (ad.getInteractionType() != 4) {
            return;
        }
        //设置下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                showToast("点击开始下载");
                callCS("onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    showToast("下载中，点击暂停");
                    callCS("onDownloadActive");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                showToast("下载暂停，点击继续");
                callCS("onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                showToast("下载失败，点击重新下载");
                callCS("onDownloadFailed");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                showToast("安装完成，点击图片打开");
                callCS("onInstalled");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                showToast("点击安装");
                callCS("onDownloadFinished");
            }
        });
    }

    /**
     * Events without a value are sent with 0 as the argument; the two-argument form carries error
     * codes.
     */
    private static void callCS(String name) {
        UnityMessage.sendSdkCSMessage(_jsListener, name, 0);
    }

    private static void callCS(String name, int arg) {
        UnityMessage.sendSdkCSMessage(_jsListener, name, arg);
    }

    private static void showToast(String msg) {
    }


}
