/*
 * Loads and shows one reward video through the openadsdk TTAdNative obtained from TTMain. Load
 * builds an AdSlot for the placement ID and requests the ad. The load listener stores the returned
 * TTRewardVideoAd, attaches an interaction listener and marks the slot cached. Every callback
 * forwards its event to Unity through callCS, and the key steps post a report tagged "0" with the
 * slot level. Show runs on the UI thread and plays the stored ad once.
 */
package com.altalia.CarMarket.rvideo;

import android.app.Activity;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.altalia.CarMarket.GameMainActivity;
import com.altalia.CarMarket.ttunion.TTMain;
import com.altalia.CarMarket.utilities.ADHttpPost;

public class TTRVideoSlot extends BaseRewardVideoSlot {
    private Activity app;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd videoSlot;
    /**
     * Set by onAdShow, so that onAdClose sends 0 when the ad was shown and -3 otherwise.
     */
    private boolean isADShow;
    /**
     * Elapsed-realtime mark of when the video was cached; IsValid measures its one-hour window
     * from this value.
     */
    private long loadTimer;

    public TTRVideoSlot(String cListioner,int vType,String aid,String vid,int lv){
        super(cListioner,vType,aid,vid,lv);
        app = GameMainActivity.mainActivity;
        mTTAdNative = TTMain.getDefaultAdNative();
    }

    @Override
    public void Load() {
        super.Load();
        ADHttpPost.post("0",String.valueOf(vLv),"0");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(vID)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500,500)
                .setRewardName("gold") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener(){
            @Override
            public void onError(int i, String s) {
                // A load error marks the slot as failed, so RewardVideoManager.Update drops it and
                // moves on to the next slot.
                loadStatus = 2;
                callCS("loadError",i);
                showToast("loadError : " + i + " " + s);
                ADHttpPost.post("0",String.valueOf(vLv),"-1");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Kept for Show. The status stays at 0 until the cached callback fires.
                videoSlot = ttRewardVideoAd;
                callCS("onLoaded");
                showToast("onLoaded : ");
                ADHttpPost.post("0",String.valueOf(vLv),"1");
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        isADShow = true;
                        showToast("onAdShow : ");
                        callCS("onShow");
                        ADHttpPost.post("0",String.valueOf(vLv),"2");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        callCS("onVideoBarClick");
                        showToast("onVideoBarClick : ");
                    }

                    @Override
                    public void onAdClose() {
                        if(isADShow) {
                            callCS("onClose",0);
                        } else{
                            callCS("onClose",-3);
                        }
                        showToast("onAdClose");
                        ADHttpPost.post("0",String.valueOf(vLv),"3");
                    }

                    @Override
                    public void onVideoComplete() {
                        showToast("onVideoComplete : ");
                        callCS("onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        showToast("onVideoError : ");
                        callCS("onVideoError",-1);
                        ADHttpPost.post("0",String.valueOf(vLv),"-2");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        // Sends 0 when the reward is verified and -1 when it is not; the amount
                        // and name arguments are not forwarded.
                        callCS("onRewardVerify",b? 0 : -1);
                        showToast("isRewardVerify");
                    }

                    @Override
                    public void onSkippedVideo() {
                        showToast("onSkippedVideo : ");
                        callCS("onSkippedVideo");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // Status 1 is set only when the load callback has already supplied an ad. A cached
                // event without one leaves the slot loading until it expires.
                if(videoSlot!=null){
                    loadStatus = 1;
                    loadTimer = SystemClock.elapsedRealtime();
                }

                showToast("onRewardVideoCached : ");
                callCS("onCached");
            }
        });
    }

    @Override
    public void Show() {
        super.Show();
        // Playback is posted to the UI thread, so the null check and the SDK call run after Show
        // has returned. RewardVideoManager clears its own state straight after calling Show.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("showAD" + (videoSlot != null));
                if(videoSlot != null) {
                    videoSlot.showRewardVideoAd(app);
                    videoSlot = null;
                }else{
                    callCS("notLoaded");
                }
            }
        });
    }

    @Override
    public boolean IsValid() {
        // Valid for one hour after caching. Cached at 1000000 ms, it stays valid through 4600000
        // ms and is invalid at 4600001.
        return SystemClock.elapsedRealtime() - loadTimer <= 3600000;
    }
}
