/*
 * Loads feed express ads and renders each one on the UI thread. It queues the rendered views for
 * display at a vertical position the caller picks in the game's container. init copies the
 * activity, container and slot settings, builds a vertical template of title, description, button,
 * image and fill views, and starts a load. Each returned ad is bound and rendered, and a
 * successful render pushes its view onto _feedAdDatas; showAd takes one view off that queue and
 * attaches it, and removeAd detaches every view shown since the last removal. The styling setters
 * change the template's child views, and outcomes are reported through callCS.
 */
package com.altalia.CarMarket.ttunion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnenor.game.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.altalia.CarMarket.GameMainActivity;
import com.altalia.CarMarket.UnityMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Feed {

    private static Activity _activity;
    private static ViewGroup _container;

    // 成功和失败的标记
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;

    // 自定义模板
    private static TextView _title;           // 标题
    private static TextView _description;     // 描述信息
    private static Button _creativeBtn;       // 下载按钮
    private static ImageView _img;            // 广告图片
    private static ImageView _fillView;       // 填充区域
    /**
     * First-in first-out queue of rendered views. onRenderSuccess fills it, and each showAd drains
     * one view that is not put back.
     */
    private static Queue<View> _feedAdDatas = new LinkedList<>();  //存放广告数据(View)
    /**
     * Every view showAd has attached, so removeAd can detach all of them, not only _feedView.
     */
    private static List<View> _viewList = new ArrayList<>();
    private static boolean _imgSuccessed = false;

    // 广告单元 id 以及 广告加载数量
    private static String _codeId = "";
    /**
     * Number of ads asked for per load; each ad returned is rendered and, on success, queued.
     */
    private static int _reqAdCount = 1;

    // 显示的广告
    private static View _feedView;
    /**
     * Starts as the container height and is overwritten by each showAd before placement.
     */
    private static float posY;

    // CInterface
    private static String _jsListener = ""; //主动调用脚本enevtTarget

    /**
     * 初始化信息流广告
     * @param jsListener
     * @param codeId
     * @param reqAdCount
     */
    public static void init(String jsListener, String codeId, int reqAdCount) {
        // Nothing guards repeat calls: each call replaces the template views and starts another
        // load.
        _activity     = GameMainActivity.mainActivity;
        _container    = GameMainActivity.container;

        _jsListener   = jsListener;

        _codeId       = codeId;
        _reqAdCount   = reqAdCount;

        // 初始化 Y 轴位置
        posY = _container.getHeight();

        // 创建自定义模板，竖向排列
        LinearLayout template = new LinearLayout(_activity);
        template.setOrientation(LinearLayout.VERTICAL);
        _title = new TextView(_activity);
        _description = new TextView(_activity);
        _creativeBtn = new Button(_activity);
        _creativeBtn.setText("下载");
        // A GradientDrawable background lets setCreativeBtnBackground cast getBackground() back
        // and recolor it.
        GradientDrawable btnBackground = new GradientDrawable();
        btnBackground.setColor(0xFFFF9800);
        _creativeBtn.setBackground(btnBackground);
        _img = new ImageView(_activity);
        _img.setImageResource(R.drawable.feed_img);
        _fillView = new ImageView(_activity);
        _fillView.setImageResource(R.drawable.feed_fill);
        template.addView(_title);
        template.addView(_description);
        template.addView(_creativeBtn);
        template.addView(_img);
        template.addView(_fillView);

        // 加载广告
        load();
    }

    // 加载广告
    public static void load() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The sizes are fixed here; only the code id and ad count come from init.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(_codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(640, 0)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(_reqAdCount)
                        .build();

                //load ad
                TTMain.getDefaultAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    //load ad failed
                    @Override
                    public void onError(int code, String message) {
                        // Errors are forwarded with the SDK code, and nothing is queued.
                        showToast(message + ", " + code);
                        callCS("onError", code);
                    }
                    //load ad success
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list sends no event.
                        if (ads == null || ads.isEmpty()) {
                            showToast("on FeedAdLoaded: ad is null!");
                            return;
                        }

                        // bindData only schedules rendering, so onLoaded can be sent before any
                        // view has reached the queue.
                        for (final TTNativeExpressAd ad : ads) {
                            bindData(ad);
                        }

                        callCS("onLoaded");
                    }
                });
            }
        });
    }

    // 展示广告
    public static void showAd(float x, float y) {
        Log.d("Feed", "showAd: ++++++++++++++++++++++++++++++++++" + x + ", " + y);
        // Stored before posting so the runnable uses the latest requested position.
        posY = y;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes the oldest rendered view; if the queue is empty, the call does nothing and
                // sends no event.
                View feedView = _feedAdDatas.poll();
                if (feedView == null) return;

                _viewList.add(feedView);
                _feedView = feedView;

                // The view fills the parent, and only the translation sets its vertical placement.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );

                // The current translation holds the scaled height set in onRenderSuccess, so the
                // view sits that far above posY. For example, posY 1920 with a stored 540 gives
                // 1380.
                feedView.setTranslationY(posY - feedView.getTranslationY());
                _container.addView(feedView, params);
            }
        });
    }

    // 移除广告
    public static void removeAd() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_feedView != null) {
                    _container.removeView(_feedView);
                    _feedView = null;
                }

                // This loop also covers views attached by earlier shows; onRemoved is sent even
                // when nothing was attached.
                for (int i = 0; i < _viewList.size(); i++) {
                    _container.removeView(_viewList.get(i));
                }

                _viewList.clear();

                callCS("onRemoved");
            }
        });
    }

    // 外部调用自定义样式Begin
    public static void setTitle(int fontSize, int color) {
        // The font size is in raw pixels, not scaled units.
        _title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _title.setTextColor(color);
    }

    public static void setTitleSize(int width, int height) {
        // Each size setter replaces the child's layout params with a fixed size, centered
        // horizontally in the vertical template.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        _title.setLayoutParams(linearParams);
    }

    public static void setDescription(int fontSize, int color) {
        _description.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _description.setTextColor(color);
    }

    public static void setDescriptionSize(int width, int height) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        _description.setLayoutParams(linearParams);
    }

    public static void setCreativeBtnText(int fontSize, int color) {
        _creativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _creativeBtn.setTextColor(color);
    }

    public static void setCreativeBtnBackground(final int color) {
        // The cast relies on the GradientDrawable background set in init.
        GradientDrawable gradientDrawable = (GradientDrawable) _creativeBtn.getBackground();
        gradientDrawable.setColor(color);
    }

    public static void setCreativeBtnSize(int width, int height) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        _creativeBtn.setLayoutParams(linearParams);
    }

    public static void setImageViewSize(int width, int height) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        _img.setLayoutParams(linearParams);
    }

    public static void setFillArea(int width, int height) {
        LinearLayout.LayoutParams linearParams;
        // A width of zero or less fills the template's width and leaves gravity unset. For
        // example, setFillArea(0, 50) gives a full-width view 50 px tall.
        if (width <= 0) {
            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            linearParams = new LinearLayout.LayoutParams(width, height);
            linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        _fillView.setLayoutParams(linearParams);
    }
    //外部调用自定义样式End

    private static boolean bindData(final TTNativeExpressAd ad) {
        // Returns false only for a null ad; true means rendering was scheduled, not that it
        // succeeded.
        if (ad == null) return false;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.render();
                //ad interaction listener
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    //ad click
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (ad != null) {
                            callCS("onAdClicked");
                        }
                    }
                    //ad show
                    @Override
                    public void onAdShow(View view, int type) {
                        if (ad != null) {
                            callCS("onAdShow");
                        }
                    }
                    //ad render fail
                    @Override
                    public void onRenderFail(View view, String errorMsg, int code) {
                        // Render failures send no code and leave the ad out of the queue.
                        callCS("onRenderFail");
                    }
                    //ad render success
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i("Feed", "1_container size = (" + _container.getWidth() + ", " + _container.getHeight() + ")");
                        // Scales the rendered height to the container width; e.g. a 640x320 render
                        // in a 1080-wide container gives 540 px.
                        float scaledHeight = height / width * _container.getWidth();
                        callCS("onRenderSuccess");
                        // The scaled height is kept in the view's translationY until showAd
                        // offsets the view with it; the view is queued only after this value is
                        // set.
                        view.setTranslationY(scaledHeight);
                        _feedAdDatas.offer(view);
                    }
                });
            }
        });

        return true;
    }

    public static void setImg(Bitmap bitmap) {
        // Replaces the template image with a bitmap the caller supplies; it needs init to have run
        // first.
        _img.setImageBitmap(bitmap);
    }

    // log
    private static void showToast(String msg) {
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
