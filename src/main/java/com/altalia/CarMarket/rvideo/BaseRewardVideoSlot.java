/*
 * Base for one reward-video placement. It keeps the network type, app ID, placement ID and level,
 * and tracks load progress in loadStatus. It forwards named events, each with an integer, to the
 * Unity-side listener through UnityMessage. Subclasses override Load, Show and IsValid and set
 * loadStatus from their SDK callbacks.
 */
package com.altalia.CarMarket.rvideo;

import android.os.SystemClock;

import com.altalia.CarMarket.UnityMessage;

public class BaseRewardVideoSlot {
    public String appId;
    public int vType;
    public String vID;
    public int vLv;

    protected String cListioner;
    protected long startLoadTime = -1;
    /**
     * -1 means never loaded and Load sets 0. Subclasses set 1 when the video is cached and 2 on
     * failure, and CheckLoadExpire also sets 2.
     */
    protected int loadStatus = -1;

    private String TAG = "BaseRewardVideo";
    public BaseRewardVideoSlot(String cListioner,int vType,String aid,String vid,int lv){
        this.cListioner = cListioner;
        this.appId = aid;
        this.vType = vType;
        this.vID = vid;
        this.vLv = lv;
    }

    public void Load(){
        startLoadTime = SystemClock.elapsedRealtime();
        loadStatus = 0;
    }

    protected void showToast(String msg) {
    }

    public boolean CheckLoadExpire(long expiredmillis){
        // Example: a load started at 10000 ms with expiredmillis 5000 reports expired at 15001,
        // where 5001 ms have elapsed, and the slot is marked 2.
        boolean rtn = (SystemClock.elapsedRealtime() - startLoadTime > expiredmillis);
        showToast("CheckLoadExpire: " + rtn + " ctime: " + SystemClock.elapsedRealtime() + " startLoadTime: " + startLoadTime + " expirecd: " + expiredmillis);
        if(rtn){
            loadStatus = 2;
        }
        return rtn;
    }

    public int LoadStatus(){
        return loadStatus;
    }

    protected void callCS(String method){
        callCS(method,0);
    }

    protected void callCS(String method,int value){
        UnityMessage.sendSdkCSMessage(cListioner,method,value);
    }

    public void Show(){

    }
    public boolean IsValid(){
        return false;
    }
}
