package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

/**
 * Stand-in for the OpenInstall install-attribution service: no server; it holds the answer the
 * server would give for this install (empty until setInstallData) and posts it on the main thread.
 */
public class OpenInstall
{
	private static String channel = "";
	private static String data = "";
	private static int registerReports = 0;

	/** Stand-in only: sets what the attribution server would answer, for runs and tests. */
	public static void setInstallData(String channelCode, String bindData)
	{
		channel = channelCode == null ? "" : channelCode;
		data = bindData == null ? "" : bindData;
	}

	public static void getInstall(final AppInstallAdapter adapter)
	{
		final AppData appData = new AppData(channel, data);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				adapter.onInstall(appData);
			}
		});
	}

	public static void getWakeUp(Intent intent, final AppWakeUpAdapter adapter)
	{
		if (intent == null || intent.getData() == null)
			return;
		Uri link = intent.getData();
		String query = link.getQuery();
		final AppData appData = new AppData(channel, query != null ? query : link.toString());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				adapter.onWakeUp(appData);
			}
		});
	}

	public static void reportRegister()
	{
		// The call is only counted here, while the real SDK reports the registration to its
		// server.
		registerReports++;
		Log.d("OpenInstall", "reportRegister");
	}

	/** Stand-in only: how many times reportRegister was called. */
	public static int getRegisterReports()
	{
		return registerReports;
	}
}
