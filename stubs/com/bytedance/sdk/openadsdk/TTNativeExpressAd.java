/** Stand-in for the TT ad SDK's TTNativeExpressAd (the real SDK is not served by any registry). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {

    // A fixed non-download interaction type, so callers attach no download listener.
    private static final int INTERACTION_TYPE = 2;

    private final AdSlot slot;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new View(context);
        view.setBackgroundColor(0xFFFF9800); // a solid placeholder that shows on the screen
        view.setMinimumWidth((int) slot.getExpressViewAcceptedWidth());
        view.setMinimumHeight((int) slot.getExpressViewAcceptedHeight());
        // Banner and feed ads count as shown when their view is attached to a window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ExpressAdInteractionListener l = listener;
                if (l != null) l.onAdShow(v, INTERACTION_TYPE);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    // Answers to the listener set when the answer runs, not when render() is called.
    public void render() {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                ExpressAdInteractionListener l = listener;
                if (l == null) return;
                l.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
            }
        });
    }

    // An interstitial is shown, then dismissed when its listener can hear it.
    public void showInteractionExpressAd(Activity activity) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                ExpressAdInteractionListener l = listener;
                if (l == null) return;
                l.onAdShow(view, INTERACTION_TYPE);
                TTAdSdk.post(new Runnable() {
                    @Override
                    public void run() {
                        ExpressAdInteractionListener l = listener;
                        if (l instanceof AdInteractionListener) {
                            ((AdInteractionListener) l).onAdDismiss();
                        }
                    }
                });
            }
        });
    }

    public void destroy() {
        listener = null;
        downloadListener = null;
    }
}
