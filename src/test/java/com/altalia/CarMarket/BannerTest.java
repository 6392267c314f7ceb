/*
 * Drives the banner through TTMain on the launched activity and checks GameMainActivity.container.
 * showBanner adds one child at the given spot, and a banner fetched while one shows takes its
 * place. Hiding removes it, showing again re-adds the same view, and two quick shows from another
 * thread add only one.
 */
package com.altalia.CarMarket;

import android.view.View;
import android.view.ViewGroup;

import com.altalia.CarMarket.ttunion.TTMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BannerTest
{
	@Test
	public void bannerPlacedReplacedRemovedAndShownAgain() throws Exception
	{
		Game.launch();
		ViewGroup box = GameMainActivity.container;
		int n = box.getChildCount();
		TTMain.showBanner(10, 200);
		Game.idle();
		assertEquals(n + 1, box.getChildCount());
		View first = box.getChildAt(n);
		assertEquals(640, first.getMinimumWidth());
		assertEquals(10f, first.getTranslationX(), 0);
		// The Y offset puts the banner's bottom edge at 200: its 640x100 size, scaled to the
		// container width, gives a height of 100/640 of that width, which is subtracted from 200.
		assertEquals(200 - 100f / 640 * box.getWidth(), first.getTranslationY(), 0.01);
		// a banner fetched while one shows replaces it
		TTMain.reqNextBanner(640, 100);
		Game.idle();
		assertEquals(n + 1, box.getChildCount());
		View second = box.getChildAt(n);
		assertNotSame(first, second);
		TTMain.hideBannerExpress();
		Game.idle();
		assertEquals(n, box.getChildCount());
		TTMain.showBanner(0, 0);
		Game.idle();
		assertSame(second, box.getChildAt(n));
		assertEquals(Arrays.asList("onLoaded", "onRenderSuccess", "onAdShow", "onLoaded", "onRenderSuccess", "onAdShow",
				"onAdShow"), Game.events("TTAD_BANNER"));
		// the game's thread asks twice before the first show has placed the banner: it is added once
		TTMain.hideBannerExpress();
		Game.idle();
		Thread script = new Thread(() -> {
			TTMain.showBanner(0, 0);
			TTMain.showBanner(5, 5);
		});
		script.start();
		script.join();
		Game.idle();
		assertEquals(n + 1, box.getChildCount());
	}
}
