/*
 * Checks TTMain's interstitial, as seen in the IE event order. A show made before rendering still
 * displays once rendered. Each display ends in a dismiss followed by a fresh render, and the
 * second show displays that re-rendered ad.
 */
package com.altalia.CarMarket;

import com.altalia.CarMarket.ttunion.TTMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest
{
	@Test
	public void shownOnRenderDismissedReloadedAndShownAgain() throws Exception
	{
		Game.launch();
		TTMain.initInteractionExpress("IE", "code", 1, 480, 430);
		TTMain.showInteractionExpress();
		Game.idle();
		TTMain.showInteractionExpress();
		Game.idle();
		assertEquals(Arrays.asList("onRenderSuccess", "onAdShow", "onAdDismiss", "onRenderSuccess", "onAdShow",
				"onAdDismiss", "onRenderSuccess"), Game.events("IE"));
	}
}
