/*
 * Static entry point that sets up the ad SDK for GameMainActivity and forwards calls from the game
 * to the banner, feed, full-screen and interaction ad classes. init must run first: it stores the
 * activity, initializes the SDK and creates the shared AdNative that InteractionExpress loads
 * from. It also stores SDK ids in default shared preferences and keeps a one-shot splash reward
 * flag.
 */
package com.altalia.CarMarket.ttunion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.altalia.CarMarket.GameMainActivity;

public class TTMain {
    public static Activity activity = null;
    /**
     * One-shot flag: setSplashAdReward sets it and the next read clears it.
     */
    private static boolean _splashAdRewardValid = false;
    private static TTAdNative _defaultAdNative;

    public static String appid;

    /**
     * GameMainActivity.mainActivity must be set before this call; the SDK is initialized only on
     * the first call, but each call creates a new default AdNative.
     */
    public static void init(String id) {
        activity = GameMainActivity.mainActivity;
        appid = id;
        TTAdManagerHolder.init(activity.getApplicationContext(), appid);
        _defaultAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    /**
     * Uses the activity saved by init, so init must have run; commit writes the five ids
     * synchronously under the 4s_ttsdk keys.
     */
    public static void savePref(String appid, String sid1, String sid2, String sid3, String sid4) {
        Context ctx = activity.getApplicationContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("4s_ttsdk_appid", appid);
        editor.putString("4s_ttsdk_vid1", sid1);
        editor.putString("4s_ttsdk_vid2", sid2);
        editor.putString("4s_ttsdk_vid3", sid3);
        editor.putString("4s_ttsdk_vid4", sid4);
        editor.commit();
    }

    /**
     * Preloads FullScreenVideo's default of 3 ads of width x height; isPortrait is not used, the
     * slot always asks for portrait.
     */
    public static void initFullScreenVideo(String jsListener, int isPortrait,int width, int height,String codeId) {
        FullScreenVideo.init(jsListener, width, height, 3, codeId);
    }

    public static void showFullScreenVideo() {
        FullScreenVideo.showAD();
    }

    public static void preloadFullScreenADs() {
        FullScreenVideo.preloadADs();
    }

    public static void initBannerExpress(String jsListener, String codeId, int count, int width, int height) {
        BannerExpress.init(jsListener, codeId, count, width, height);
    }

    public static void reqNextBanner(int width, int height) {
        BannerExpress.reqNextAd(width, height);
    }

    public static void showBanner(float width, float height) {
        BannerExpress.showAdView(width, height);
    }

    public static void hideBannerExpress() {
        BannerExpress.removeAdView();
    }

    public static void initInteractionExpress(String jsListener, String codeId, int count, float width, float height) {
        InteractionExpress.init(jsListener, codeId, count, width, height);
    }

    public static void showInteractionExpress() {
        InteractionExpress.show();
    }

    /**
     * Unlike the five-id overload, this reads GameMainActivity.mainActivity directly, so it does
     * not depend on init.
     */
    public static void savePref(String appid, String cid) {
        Context ctx = GameMainActivity.mainActivity.getApplicationContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ttcsj_appid", appid);
        editor.putString("ttcsj_splashCodeId", cid);
        editor.commit();
    }

    public static void setSplashAdReward() {
        _splashAdRewardValid = true;
    }

    /**
     * Read and clear: the first call after setSplashAdReward returns true, and every later call
     * returns false until the flag is set again.
     */
    public static boolean isSplashAdRewardValid() {
        boolean valid = _splashAdRewardValid;
        _splashAdRewardValid = false;
        return valid;
    }

    public static void initFeed(String jsListener, String codeId, int count) {
        Feed.init(jsListener, codeId, count);
    }

    public static void showFeed(float width, float height) {
        Feed.showAd(width, height);
    }

    public static void hideFeed() {
        Feed.removeAd();
    }

    public static void loadFeed() {
        Feed.load();
    }

    public static void setFeedTitle(int textSize, String strColor) {
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on any other string, before Feed is touched; the other color
        // setters below work the same way.
        int color = Color.parseColor(strColor);
        Feed.setTitle(textSize, color);
    }

    public static void setFeedTitleSize(int width, int height) {
        Feed.setTitleSize(width, height);
    }

    public static void setFeedDescription(int textSize, String strColor) {
        int color = Color.parseColor(strColor);
        Feed.setDescription(textSize, color);
    }

    public static void setFeedDescriptionSize(int width, int height) {
        Feed.setDescriptionSize(width, height);
    }

    public static void setFeedCreativeBtnText(int textSize, String strColor) {
        int color = Color.parseColor(strColor);
        Feed.setCreativeBtnText(textSize, color);
    }

    public static void setFeedCreativeBtnBackground(String strColor) {
        int color = Color.parseColor(strColor);
        Feed.setCreativeBtnBackground(color);
    }

    public static void setFeedCreativeBtnSize(int width, int height) {
        Feed.setCreativeBtnSize(width, height);
    }

    public static void setFeedImageViewSize(int width, int height) {
        Feed.setImageViewSize(width, height);
    }

    public static void setFeedFillAreaSize(int x, int y) {
        Feed.setFillArea(x, y);
    }

    /**
     * Returns null until init has run.
     */
    public static TTAdNative getDefaultAdNative() {
        return _defaultAdNative;
    }

    /**
     * Each call creates a new AdNative bound to the given activity, separate from the shared
     * default.
     */
    public static TTAdNative getAdNative(Activity activity) {
        return TTAdManagerHolder.get().createAdNative(activity);
    }
}
