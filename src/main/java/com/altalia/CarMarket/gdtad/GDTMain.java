/*
 * Registers the app ID with the com.qq.e ad SDK against the main activity, keeps it in appID, and
 * saves it with three video IDs to default shared preferences. It also holds a one-shot flag that
 * records a splash reward.
 */
package com.altalia.CarMarket.gdtad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altalia.CarMarket.GameMainActivity;
import com.qq.e.comm.managers.GDTADManager;

public class GDTMain {
    public static String appID;

    public static void init(String aid){
        GDTADManager.getInstance().initWith(GameMainActivity.mainActivity,aid);
        appID = aid;
    }

    public static void savePref(String aid,String uVid,String iVid,String sVid){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameMainActivity.mainActivity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("4s_gdtsdk_appid", aid);
        editor.putString("4s_gdtsdk_vid1", uVid);
        editor.putString("4s_gdtsdk_vid2", iVid);
        editor.putString("4s_gdtsdk_vid3", sVid);
        editor.commit();
    }

    private static boolean _splashAdRewardValid = false;

    public static void setSplashAdReward(){
        _splashAdRewardValid = true;
    }

    /**
     * Reading clears the flag, so a reward set once is reported as true only to the first caller
     * after it was set.
     */
    public static boolean isSplashAdRewardValid(){
        boolean rtn = _splashAdRewardValid;
        _splashAdRewardValid = false;
        return rtn;
    }
}
