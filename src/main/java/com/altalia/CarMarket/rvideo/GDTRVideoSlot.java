/*
 * Loads and shows one reward video through the com.qq.e SDK. Load creates a fresh RewardVideoAD
 * bound to the main activity with the listener below. That listener's callbacks set loadStatus,
 * forward each event to Unity through callCS and post a report through ADHttpPost tagged "1" with
 * the slot level. Show plays the loaded ad once and drops the reference, so a second Show reports
 * notLoaded.
 */
package com.altalia.CarMarket.rvideo;

import android.app.Activity;
import android.os.SystemClock;

import com.altalia.CarMarket.GameMainActivity;
import com.altalia.CarMarket.utilities.ADHttpPost;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GDTRVideoSlot extends  BaseRewardVideoSlot{
    private Activity app;

    private RewardVideoAD rewardVideoAd;
    /**
     * Set only when the ad is exposed, and reset on each Load. onADClose uses it to tell a close
     * after exposure (0) from a close without one (-3).
     */
    private boolean isADShow;

    public GDTRVideoSlot(String cListioner,int vType,String aid,String vid,int lv){
        super(cListioner,vType,aid,vid,lv);
        app = GameMainActivity.mainActivity;
    }

    @Override
    public void Load() {
        super.Load();
        isADShow = false;
        rewardVideoAd = new RewardVideoAD(app, vID, gdtlistner);
        rewardVideoAd.loadAD();
        ADHttpPost.post("1",String.valueOf(vLv),"0");

        showToast("start load");
    }

    @Override
    public void Show() {
        super.Show();
        showToast("showAD" + (rewardVideoAd !=null));
        if(rewardVideoAd != null) {
            rewardVideoAd.showAD();
            // Clearing the reference makes IsValid return false afterwards and stops the same ad
            // from being shown twice.
            rewardVideoAd = null;
        }
        else{
            callCS("notLoaded");
        }
    }

    @Override
    public boolean IsValid() {
        if(rewardVideoAd == null)
            return false;

        if(loadStatus != 1){
            return false;
        }

        // Treats the ad as expired one unit of 1000 early. With an expire timestamp of 60000 it is
        // valid up to elapsed 59000 and invalid at 59001.
        return SystemClock.elapsedRealtime() <= (rewardVideoAd.getExpireTimestamp() - 1000);
    }

    private RewardVideoADListener gdtlistner = new RewardVideoADListener() {

        @Override
        public void onVideoCached() {
            // Only this cached callback sets status 1, which RewardVideoManager.Update waits for
            // before it finishes. onADLoad alone leaves the status at 0.
            loadStatus = 1;
            callCS("onCached");
        }


        @Override
        public void onReward() {
            callCS("onReward");
        }

        @Override
        public void onADShow() {
            callCS("onShow");
        }

        @Override
        public void onADExpose() {
            callCS("onExpose");
            isADShow = true;
            showToast("onADExpose");
            ADHttpPost.post("1",String.valueOf(vLv),"2");
        }

        @Override
        public void onADLoad() {
            callCS("onLoaded");
            ADHttpPost.post("1",String.valueOf(vLv),"1");

            showToast("onLoaded");
        }

        @Override
        public void onADClick() {
            callCS("onClick");
        }


        @Override
        public void onVideoComplete() {
            callCS("onVideoComplete");
        }

        @Override
        public void onADClose() {
            if(isADShow) {
                callCS("onClose",0);
            } else{
                callCS("onClose",-3);
            }
            ADHttpPost.post("1",String.valueOf(vLv),"3");
            showToast("onClose");
        }

        @Override
        public void onError(AdError error) {
            loadStatus = 2;
            callCS("onVideoError",error.getErrorCode());
            ADHttpPost.post("1",String.valueOf(vLv),"-1");
            showToast("onError: " + error.getErrorCode());
        }
    };
}
