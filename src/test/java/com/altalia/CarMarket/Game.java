package com.altalia.CarMarket;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the launch as Android does it, and what reached the game. */
public class Game
{
	public static GameMainActivity launch()
	{
		GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Runs what the SDKs posted to the main thread. */
	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every UnitySendMessage call as "object method message". */
	public static List<String> sent()
	{
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage"))
			sent.add(item.msg);
		return sent;
	}

	/** The events sent to GameMain.SdkTriger for one listener, as "ekey" or "ekey:code". */
	public static List<String> events(String listener) throws Exception
	{
		List<String> events = new ArrayList<>();
		for (String msg : sent())
		{
			if (!msg.startsWith("GameMain SdkTriger "))
				continue;
			JSONObject json = new JSONObject(msg.substring("GameMain SdkTriger ".length()));
			if (json.getString("emsg").equals(listener))
				events.add(json.getString("ekey") + (json.getInt("code") == 0 ? "" : ":" + json.getInt("code")));
		}
		return events;
	}
}
