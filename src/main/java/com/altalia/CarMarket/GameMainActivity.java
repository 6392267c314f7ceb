/*
 * Main Unity activity of the app. onCreate stores the activity and its decor view in static
 * fields, starts an HTTP thread, initialises TTMain, GDTMain and QGame, then requests any
 * permission from its list that is still denied. It also uses the back key for a
 * press-twice-to-exit rule and passes intents and install data to the OpenInstall SDK. Its static
 * helpers read the channel and extra key/value data stored in the installed APK, and they depend
 * on onCreate having set mainActivity.
 */
package com.altalia.CarMarket;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;
import com.alnenor.game.QGame;
import com.altalia.CarMarket.gdtad.GDTMain;
import com.altalia.CarMarket.ttunion.TTMain;
import com.altalia.CarMarket.utilities.ADHttpPost;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class GameMainActivity extends UnityPlayerActivity
{
	static String _javaMessageBridgeGameObject = "GameMain/LuaMessageBridge";

	/**
	 * Static so that the static channel helpers can reach the application info; it stays null
	 * until onCreate runs.
	 */
	public static Activity mainActivity;
	/**
	 * Time of the last back press that showed the exit toast; the starting value of 0 makes the
	 * first press always show it.
	 */
	private long _preBackTimestamp = 0;
	public static ViewGroup container;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mainActivity = this;
		container = (ViewGroup) getWindow().getDecorView();
		ADHttpPost.createHttpThread();

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// App ids come from the default shared preferences, with a fixed fallback string when the
		// key is absent.
		String ttAppId = pref.getString("4s_ttsdk_appid", "YOUR_TT_APP_ID");
		TTMain.init(ttAppId);
		TTMain.initBannerExpress("TTAD_BANNER", "YOUR_TT_BANNER_SLOT_ID", 1, 640, 100);
		String gdtAppId = pref.getString("4s_gdtsdk_appid", "YOUR_GDT_APP_ID");
		GDTMain.init(gdtAppId);

		QGame.init(this);

		if (Build.VERSION.SDK_INT >= 23)
		{
			ArrayList<String> lackPermission = new ArrayList<>();
			// Every permission still denied is collected, and all of them are requested in one
			// call with request code 123456; nothing is requested when all are granted.
			String[] permissions = new String[]{
					  Manifest.permission.WRITE_EXTERNAL_STORAGE,
					  Manifest.permission.ACCESS_FINE_LOCATION,
					  Manifest.permission.READ_PHONE_STATE,
					  Manifest.permission.READ_EXTERNAL_STORAGE,
					  Manifest.permission.ACCESS_COARSE_LOCATION,
					  Manifest.permission.REQUEST_INSTALL_PACKAGES
			};
			for (int i = 0; i < permissions.length; i++)
			{
				String perm = permissions[i];
				if (ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED)
				{
					lackPermission.add(perm);
				}
			}

			int sz = lackPermission.size();
			if (sz > 0)
				ActivityCompat.requestPermissions(this, lackPermission.toArray(new String[sz]), 123456);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Wake-up data from the new intent goes to wakeUpAdapter, which only logs it.
		OpenInstall.getWakeUp(intent, wakeUpAdapter);
	}

	AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
		@Override
		public void onWakeUp(AppData appData) {
			//获取渠道数据
			String channelCode = appData.getChannel();
			//获取绑定数据
			String bindData = appData.getData();
			Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Example: a press at 10000 ms shows the toast, and a second press at 11500 ms comes
			// within 2000 ms, so the app finishes and the process exits; a second press at 12500
			// ms instead shows the toast again and restarts the window.
			if (System.currentTimeMillis() - _preBackTimestamp > 2000)
			{
				Toast toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
				toast.show();
				_preBackTimestamp = System.currentTimeMillis();
			}
			else
			{
				finish();
				System.exit(0);
			}

			// Returning true consumes the back key, so the Unity player never handles it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The result arrives asynchronously, and only the bind data string reaches Lua, addressed to
	 * onInstallData of OpenInstallMessageReceiver.
	 */
	public static void reqInstallData()
	{
		OpenInstall.getInstall(new AppInstallAdapter() {
			@Override
			public void onInstall(AppData appData) {
				//获取渠道数据
				String channelCode = appData.getChannel();
				//获取自定义数据
				String bindData = appData.getData();
				Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
				UnityMessage.sendLuaMessage("OpenInstallMessageReceiver", "onInstallData", bindData);
			}
		});
	}

	public static void reportRegister()
	{
		OpenInstall.reportRegister();
	}

	public static String getChannelId()
	{
		// Returns "0" when the APK path or its channel info can't be read; any Throwable is
		// swallowed, including one caused by a null mainActivity.
		String ret = "0";
		try
		{
			if (mainActivity.getApplicationInfo() == null) return ret;
			String applicationFile = mainActivity.getApplicationInfo().sourceDir;
			if (TextUtils.isEmpty(applicationFile)) return ret;
			ChannelInfo channelInfo = ChannelReader.get(new File(applicationFile));
			if (channelInfo != null)
				ret = channelInfo.getChannel();
		}
		catch (Throwable e)
		{
		}
		return ret;
	}

	public static String getChannelExtraInfo()
	{
		String ret = "";
		try
		{
			if (mainActivity.getApplicationInfo() == null) return ret;
			String applicationFile = mainActivity.getApplicationInfo().sourceDir;
			if (TextUtils.isEmpty(applicationFile)) return ret;
			ChannelInfo channelInfo = ChannelReader.get(new File(applicationFile));
			if (channelInfo != null) {
				ret = convertWithIteration(channelInfo.getExtraInfo());
			}
		}
		catch (Throwable e)
		{
		}
		return ret;
	}

	/**
	 * Returns "" both for a missing key and for any read failure, so callers can't tell the two
	 * apart.
	 */
	public static String getChannelExtraInfoByKey(String key)
	{
		try
		{
			if (mainActivity.getApplicationInfo() == null) return "";
			String applicationFile = mainActivity.getApplicationInfo().sourceDir;
			if (TextUtils.isEmpty(applicationFile)) return "";
			ChannelInfo channelInfo = ChannelReader.get(new File(applicationFile));
			if (channelInfo != null) {
				Map<String, String> info = channelInfo.getExtraInfo();
				if (info.containsKey(key))
					return info.get(key);
			}
		}
		catch (Throwable e)
		{
		}
		return "";
	}

	/**
	 * Builds an escaped, quoted string: {a=1} becomes "{\"a\":\"1\"}", with the outer quotes and
	 * backslashes included, after the trailing ", " is cut off. The empty-map check matters
	 * because that cut would otherwise remove the opening quote and brace.
	 */
	private static String convertWithIteration(Map<String, String> map) {
		if (map.isEmpty())
			return "";

		StringBuilder mapAsString = new StringBuilder("\"" + "{");
		for (String key : map.keySet()) {
			mapAsString.append("\\\"" + key + "\\\":" + "\\\"" + map.get(key) + "\\\", ");
		}
		mapAsString.delete(mapAsString.length() - 2, mapAsString.length()).append("}" + "\"");
		return mapAsString.toString();
	}
}
