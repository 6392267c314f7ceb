/*
 * Checks RewardVideoManager's rounds. Init sets the listener, the ad ids and a time limit, and
 * AddVideo queues slots by source and gear. Update drives a round until it reports done. HasVideo,
 * GetGear and Show then report on and play the slot that got cached.
 */
package com.altalia.CarMarket;

import android.os.SystemClock;

import com.altalia.CarMarket.rvideo.RewardVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest
{
	private static void round()
	{
		// Calls Update at most ten times and runs posted SDK work between calls, so a round that
		// never ends can't hang the test.
		for (int i = 0; i < 10 && !RewardVideoManager.Update(); i++)
			Game.idle();
	}

	@Test
	public void roundFindsTheFirstCachedSlotAndShowsIt() throws Exception
	{
		Game.launch();
		RewardVideoManager.Clear();
		RewardVideoManager.Init("RV", "tt", "gdt", 5000);
		RewardVideoManager.AddVideo(0, "tt_code", 1);
		RewardVideoManager.AddVideo(1, "gdt_pos", 2);
		assertEquals(-1, RewardVideoManager.HasVideo());
		round();
		assertEquals(0, RewardVideoManager.HasVideo());
		assertEquals(0, RewardVideoManager.GetGear(0, 1));
		// The cached slot gives 0, while the source 1 slot, unused in this round, gives -3.
		assertEquals(-3, RewardVideoManager.GetGear(1, 2));
		RewardVideoManager.Show();
		Game.idle();
		assertEquals(asList("onLoaded", "onCached", "onShow", "onVideoComplete", "onRewardVerify", "onClose"), Game.events("RV"));
		assertEquals(-1, RewardVideoManager.HasVideo());
	}

	@Test
	public void failedOrExpiredSlotGivesWayToTheNext() throws Exception
	{
		Game.launch();
		RewardVideoManager.Clear();
		RewardVideoManager.Init("RV", "tt", "gdt", 1000);
		// The empty code id fails with 40006, and the round moves on to the source 1 slot.
		RewardVideoManager.AddVideo(0, "", 1);
		RewardVideoManager.AddVideo(1, "gdt_pos", 2);
		round();
		assertEquals(0, RewardVideoManager.GetGear(1, 2));
		RewardVideoManager.Show();
		Game.idle();
		assertEquals(asList("loadError:40006", "onLoaded", "onCached", "onShow", "onExpose", "onReward", "onVideoComplete",
				"onClose"), Game.events("RV"));

		RewardVideoManager.AddVideo(1, "gdt_slow", 1);
		RewardVideoManager.AddVideo(1, "gdt_next", 3);
		RewardVideoManager.Update();
		// Waiting past the 1000 ms limit expires the pending slot: Update reports the round as not
		// done, and the next round takes the next slot.
		SystemClock.sleep(1001);
		assertFalse(RewardVideoManager.Update());
		round();
		assertEquals(0, RewardVideoManager.GetGear(1, 3));
	}

	@Test
	public void noUsableSlotEndsTheRoundEmpty()
	{
		Game.launch();
		RewardVideoManager.Clear();
		RewardVideoManager.Init("RV", "tt", "gdt", 5000);
		RewardVideoManager.AddVideo(2, "other", 1);
		assertTrue(RewardVideoManager.Update());
		// No slot can load from source 2, so the round ends at once with -2, and Show sends
		// nothing.
		assertEquals(-2, RewardVideoManager.HasVideo());
		assertEquals(-2, RewardVideoManager.GetGear(2, 1));
		RewardVideoManager.Show();
		Game.idle();
		assertEquals(Collections.emptyList(), Game.sent());
	}
}
