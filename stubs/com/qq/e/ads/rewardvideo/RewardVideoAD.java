/*
 * Imitates a reward video ad that loads without any network and, when shown, reports show,
 * exposure, reward, completion and close in one posted run.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's reward video ad: no network; every answer is posted to the main
 * thread, never given inside the call.
 */
public class RewardVideoAD {
    private static final int ERROR_EMPTY_POS_ID = 5004;
    private static final long EXPIRE_AFTER_MS = 30 * 60 * 1000L;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(ERROR_EMPTY_POS_ID, "pos id is empty"));
                }
            });
            return;
        }
        expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_AFTER_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
