/*
 * Loads one banner express ad at a time through the ad SDK and renders it. It places the rendered
 * view in the game's shared container at an offset the caller gives. All state is static and
 * shared: init copies the activity, container and slot settings and starts the first request, and
 * reqNextAd only requests when _dirty is set and no load is in flight. A successful render either
 * attaches the view at once, when showAdView has asked for it, or holds it in _adView and clears
 * _dirty. removeAdView detaches the previous view, the current view and every tracked view on the
 * UI thread, and each outcome is reported as a named event through callCS.
 */
package com.altalia.CarMarket.ttunion;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.altalia.CarMarket.GameMainActivity;
import com.altalia.CarMarket.UnityMessage;

import java.util.ArrayList;
import java.util.List;

public class BannerExpress {

    private static String TAG = "BannerExpress"; //log tag

    /**
     * Both are copied from GameMainActivity in init. Only loadExpressAd checks _isInit, while
     * showAdView, addAdView and removeAdView use them directly, so init must run first.
     */
    private static Activity activity;
    private static ViewGroup _container;

    /**
     * Replaced on each successful load; only the first element of the returned list is kept.
     */
    private static TTNativeExpressAd _ttNativeExpressAd;

    // adSlot
    private static String _codeId = "";
    /**
     * Passed to setAdCount, but only ads.get(0) of whatever comes back is used.
     */
    private static int _reqAdCount = 1;
    /**
     * These defaults are overwritten by init, which also passes them to reqNextAd as the express
     * view size; the image accepted size always comes from these two fields.
     */
    private static int _acceptWidth = 600;
    private static int _acceptHeight = 100;

    /**
     * Views that have been attached to the container; removeAdView detaches and clears all of
     * them, so views left by earlier shows go too.
     */
    private static List<View> _viewList = new ArrayList<>();

    // 广告尺寸
    private static float _left = 0;
    /**
     * Set by showAdView and applied as translation in addAdView.
     */
    private static float _top = 0;
    /**
     * Rendered banner size from onRenderSuccess; its height-to-width ratio sets the vertical
     * offset in addAdView.
     */
    private static float _bannerRealWidth = 0f;
    private static float _bannerRealHeight = 0f;

    // 标识符
    private static boolean _isInit = false;
    /**
     * Set on the first onDownloadActive and reset nowhere here, so that event is sent at most
     * once.
     */
    private static boolean mHasShowDownloadActive = false;
    /**
     * Set by onAdShow and cleared by removeAdView; while true, showAdView skips addAdView and a
     * new render detaches the old view first.
     */
    private static boolean _isAdShowing = false;
    /**
     * Set by showAdView and cleared by removeAdView; decides in onRenderSuccess whether a new view
     * is attached immediately or held.
     */
    private static boolean _willShowAd = false;
    /**
     * Starts true so the first reqNextAd loads; addAdView sets it after attaching, and a render
     * held while hidden clears it.
     */
    private static boolean _dirty = true; // 是否有拉取到新广告，需要加载新广告
    /**
     * Set by reqNextAd and cleared on load error, empty result, render failure and render success,
     * so the next request can go out.
     */
    private static boolean _loading = false; // 广告是否在加载中

    // CInterface
    private static View _adView; // 当前广告布局
    /**
     * Captured by reqNextAd before a new load, because onRenderSuccess overwrites _adView;
     * removeAdView detaches it too.
     */
    private static View _preAdView; // 上次广告布局
    /**
     * First argument of every event sent through callCS.
     */
    private static String _jsListener = ""; //主动调用脚本enevtTarget

    /**
     * 初始化
     */
    public static void init(String jsListener, String codeId, int reqAdCount, int acceptWidth, int acceptHeight) {
        // Repeat calls return here, so slot parameters can only be set once.
        if (_isInit) return;

        activity = GameMainActivity.mainActivity;
        _container = GameMainActivity.container;

        _codeId       = codeId;
        _jsListener   = jsListener;
        _reqAdCount   = reqAdCount;
        _acceptWidth  = acceptWidth;
        _acceptHeight = acceptHeight;

        _isInit = true;

        // _dirty starts true and _loading false, so this first call always issues a load.
        reqNextAd(
                _acceptWidth,
                _acceptHeight
        );
    }

    /**
     * 拉取广告并渲染
     * @param width
     * @param height
     */
    public static void loadExpressAd(final float width, final float height) {
        // Without init, activity is null and _codeId is empty, so the request is dropped with a
        // log line.
        if (!_isInit) {
            Log.e(TAG, "preloadExpressAd: BannerExpress is not initialized");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The express view size comes from the arguments, while the image size always
                // comes from the values stored by init.
                AdSlot adSlot = new AdSlot.Builder()
                        //ID
                        .setCodeId(_codeId)
                        .setSupportDeepLink(true)
                        //request ad count
                        .setAdCount(_reqAdCount)
                        //expressView size
                        .setExpressViewAcceptedSize(width, height)
                        //image's size
                        .setImageAcceptedSize(_acceptWidth, _acceptHeight)
                        .build();

                //call ad
                TTMain.getDefaultAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    //get ad error
                    @Override
                    public void onError(int code, String message) {
                        // Clears _loading so a later reqNextAd can retry, and forwards the SDK's
                        // error code.
                        _loading = false;
                        callCS("loadError", code);
                    }

                    //get ad success
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list ends the load with _loading cleared but sends no
                        // event.
                        if (ads == null || ads.size() == 0) {
                            _loading = false;
                            return;
                        }

                        callCS("onLoaded");
                        // The listener is bound before render() so the render callbacks below have
                        // a target.
                        _ttNativeExpressAd = ads.get(0);
                        bindAdListener(_ttNativeExpressAd);
                        _ttNativeExpressAd.render();
                    }
                });
            }
        });
    }

    // 展示横幅
    public static void showAdView(float left, float top) {
        // The position is stored first so addAdView uses it, whether it is called now or later
        // from onRenderSuccess.
        _left = left;
        _top = top;

        _willShowAd = true;

        // While an ad is showing, only the position and intent are recorded; they apply on the
        // next addAdView.
        if (!_isAdShowing) {
            addAdView();
        }
    }

    // call next Ad
    public static void reqNextAd(int width, int height) {
        // When _dirty is false a rendered ad is waiting unseen, so nothing is fetched. For
        // example, after a hidden render sets _dirty false, calls here do nothing until addAdView
        // sets it true again.
        if (_dirty) {
            _preAdView = _adView;
            // 如未正在拉取广告，进行拉取
            if (!_loading) {
                _loading = true;
                loadExpressAd(width, height);
            }
        }
    }

    private static void bindAdListener(TTNativeExpressAd ad) {
        // 添加广告监听器
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            // 广告被点击
            @Override
            public void onAdClicked(View view, int type) {
                showToast("广告被点击");
                    callCS("onAdClicked");
            }
            // 广告展示
            @Override
            public void onAdShow(View view, int type) {
                _isAdShowing = true;
                showToast("广告展示");
                callCS("onAdShow");
            }
            // 渲染失败
            @Override
            public void onRenderFail(View view, String msg, int code) {
                showToast(msg + " code:" + code);
                // A failed render ends the load so reqNextAd can try again; _adView keeps the
                // previous view.
                _loading = false;
                callCS("onRenderFail", code);
            }
            // 渲染成功
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showToast("渲染成功");
                _loading = false;
                _bannerRealWidth = width;
                _bannerRealHeight = height;
                callCS("onRenderSuccess");
                if (_willShowAd) {
                    // The old view is passed as an argument because _adView is reassigned below
                    // before the posted removal runs.
                    if (_isAdShowing) {
                        removeShowingAdView(_adView);
                    }

                    _adView = view;
                    addAdView();
                } else {
                    // Hidden case: the view is held and _dirty cleared, so reqNextAd will not
                    // fetch over an ad not yet shown.
                    _adView = view;
                    _dirty = false;
                }
            }

        });

        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) return;

        //add download ad monitor
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                    callCS("onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The active callback can fire repeatedly; this flag limits the event to the first
                // time.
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

    public static void addAdView() {
        if (_adView != null) {
            _viewList.add(_adView);
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-checked on the UI thread because removeAdView may have cleared _willShowAd
                // after this was posted, a render may not have produced a view yet, and an
                // earlier show may already have placed it.
                if (_adView == null || !_willShowAd || _adView.getParent() != null) return;

                _adView.setTranslationX(_left);
                // Y is the caller's top shifted up by the banner's on-screen height, which is the
                // rendered height scaled to the container width. For a 600x100 render in a
                // 1080-wide container with top 1920, the result is 1920 - 100/600*1080 = 1740.
                _adView.setTranslationY(_top - _bannerRealHeight / _bannerRealWidth * _container.getWidth());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                _container.addView(_adView, params);
                // Once shown, the held ad counts as used, so the next reqNextAd fetches a new one.
                _dirty = true;

                if (_adView != null) {
                    _viewList.add(_adView);
                }
            }
        });
    }

    public static void removeAdView() {
        // Flags are cleared on the caller's thread, so an addAdView runnable still pending sees
        // _willShowAd false and does nothing.
        _willShowAd = false;
        _isAdShowing = false;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_preAdView != null) {
                    _container.removeView(_preAdView);
                    _preAdView = null;
                }

                // _adView is detached but kept, and _dirty is cleared, so a later showAdView can
                // reattach this same view without a new fetch.
                if (_adView != null) {
                    _container.removeView(_adView);
                    _dirty = false;
                }

                for (int i = 0; i < _viewList.size(); i++) {
                    _container.removeView(_viewList.get(i));
                }
                _viewList.clear();
            }
        });
    }

    // 移除当前正在显示的广告视图
    private static void removeShowingAdView(final View adView) {
        // The removal is posted to the UI thread like every other container change in this class.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _container.removeView(adView);
            }
        });
    }

    // log
    private static void showToast(String msg) {
    }

    // CEvent

    private static void callCS(String event) {
        // Events without an error code send 0 as the code.
        UnityMessage.sendSdkCSMessage(_jsListener, event, 0);
    }

    private static void callCS(String event, int errorCode) {
        UnityMessage.sendSdkCSMessage(_jsListener, event, errorCode);
    }

}
