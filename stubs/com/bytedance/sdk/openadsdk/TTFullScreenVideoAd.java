/** Stand-in for the TT ad SDK's TTFullScreenVideoAd (the real SDK is not served by any registry). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    // Plays the video straight through: shown, completed, closed.
    public void showFullScreenVideoAd(Activity activity) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                FullScreenVideoAdInteractionListener l = listener;
                if (l == null) return;
                l.onAdShow();
                l.onVideoComplete();
                l.onAdClose();
            }
        });
    }
}
