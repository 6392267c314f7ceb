package com.altalia.CarMarket;

import android.os.Looper;

import com.altalia.CarMarket.gdtad.GDTMain;
import com.altalia.CarMarket.rvideo.RewardVideoManager;
import com.altalia.CarMarket.ttunion.TTMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android launches GameMainActivity, then this does the Unity engine's part (which
 * can't run here) and makes a few of the game's calls, printing every message the game received.
 * Not a test; run it with `mvn -q test -Dtest=GameStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	@Test
	public void run()
	{
		GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("permissions asked with code " + shadowOf(activity).getLastRequestedPermission().requestCode);
		System.out.println("TT app id " + TTMain.appid + ", GDT app id " + GDTMain.appID);

		TTMain.showBanner(0, 0);
		RewardVideoManager.Init("RVListener", TTMain.appid, GDTMain.appID, 5000);
		RewardVideoManager.AddVideo(0, "tt_reward_code", 1);
		RewardVideoManager.AddVideo(1, "gdt_reward_pos", 1);
		while (!RewardVideoManager.Update())
			shadowOf(Looper.getMainLooper()).idle();
		RewardVideoManager.Show();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("messages the game received:");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage"))
			System.out.println("  " + item.msg);
	}
}
