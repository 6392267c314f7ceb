/*
 * Picks one playable reward video from an ordered list of slots. AddVideo queues a slot by network
 * type. Update, called repeatedly, loads the slots one at a time in order and drops any that fails
 * or stays loading longer than expiredCD. It reaches Finish once a slot is cached and valid, or
 * once the list runs out. GetGear and HasVideo report readiness, and Show plays the chosen slot
 * and then resets everything through Clear.
 */
package com.altalia.CarMarket.rvideo;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoManager {
    public static String ttAppID;
    public static String gdtAppID;
    public static String vCsListionner;

    private enum Estatus{
        Null,
        Loading,
        Finish
    }

    private static List<BaseRewardVideoSlot> slots = new ArrayList<BaseRewardVideoSlot>();
    private static BaseRewardVideoSlot curSlot;
    private static long expiredCD = 5000;
    private static Estatus eStatus = Estatus.Null;

    /**
     * Call Init before AddVideo, because each slot copies the listener and app IDs when it is
     * constructed.
     */
    public static void Init(String csListioner,String ttID,String gdtID,long cd){
        vCsListionner = csListioner;
        ttAppID = ttID;
        gdtAppID = gdtID;
        expiredCD = cd;
    }

    public static void Clear(){
        slots.clear();
        curSlot = null;
        eStatus = Estatus.Null;
    }

    public static void AddVideo(int vType,String vid,int lv){
        BaseRewardVideoSlot slot = null;
        // Type 0 builds a TTRVideoSlot and type 1 a GDTRVideoSlot; any other type is ignored.
        switch (vType){
            case 0:
                slot = new TTRVideoSlot(vCsListionner,vType,ttAppID,vid,lv);
                break;
            case 1:
                slot = new GDTRVideoSlot(vCsListionner,vType,gdtAppID,vid,lv);
                break;
        }
        if(slot != null){
            slots.add(slot);
        }
    }

    /**
     * Returns -1 while still searching and -2 if nothing valid was found. It returns -3 if a valid
     * slot exists but for another type or level, and 0 on a match.
     */
    public static int GetGear(int vType,int lv){
        if(eStatus != Estatus.Finish)
            return -1;
        if(curSlot == null || curSlot.IsValid() == false){
            return -2;
        }
        if(curSlot.vType == vType && curSlot.vLv == lv)
            return 0;
        return -3;
    }

    public static int HasVideo(){
        if(eStatus != Estatus.Finish)
            return -1;

        if(curSlot == null || curSlot.IsValid() == false){
            return -2;
        }
        return 0;
    }

    public static void Show(){
        if(HasVideo() != 0)
            return;
        curSlot.Show();
        Clear();
    }

    public static boolean Update(){

        if(curSlot == null && slots.size() > 0){
            curSlot = slots.remove(0);
        }

        if(curSlot == null){
            eStatus = Estatus.Finish;
            return true;
        }

        switch (curSlot.LoadStatus()){
            case -1:
                eStatus = Estatus.Loading;
                curSlot.Load();
                break;
            case 0:{
                if(curSlot.CheckLoadExpire(expiredCD)){
                    curSlot = null;
                }
                break;
            }
            case 1:{
                if(curSlot.IsValid()){
                    slots.clear();
                    eStatus = Estatus.Finish;
                }else{
                    curSlot = null;
                }
                break;
            }
            case 2:
                curSlot = null;
                break;
        }

        return eStatus == Estatus.Finish;
    }
}
