/*
 * Checks TTMain's full-screen video. Init loads three videos and keeps the given size in
 * FullScreenVideo's private static fields. Each show plays one cached video through show, complete
 * and close, and a show with none left reports notFullScreenLoaded.
 */
package com.altalia.CarMarket;

import com.altalia.CarMarket.ttunion.FullScreenVideo;
import com.altalia.CarMarket.ttunion.TTMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest
{
	/**
	 * Counts how often one event key reached the FS listener.
	 */
	static int count(String event) throws Exception
	{
		return Collections.frequency(Game.events("FS"), event);
	}

	static Object field(String name) throws Exception
	{
		Field f = FullScreenVideo.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void threeCachedOneShownEachCallThenNone() throws Exception
	{
		Game.launch();
		TTMain.initFullScreenVideo("FS", 1, 640, 1136, "code");
		Game.idle();
		assertEquals(3, count("onFullScreenLoaded"));
		assertEquals(640, field("_width"));
		assertEquals(1136, field("_height"));
		// Four shows for three cached videos, so the fourth finds none.
		for (int i = 0; i < 4; i++)
			TTMain.showFullScreenVideo();
		Game.idle();
		assertEquals(3, count("onFullScreenShow"));
		assertEquals(3, count("onFullScreenVideoComplete"));
		assertEquals(3, count("onFullScreenClose"));
		assertEquals(1, count("notFullScreenLoaded"));
	}

	@Test
	public void emptyCodeIdReportsErrorForEachLoad() throws Exception
	{
		Game.launch();
		TTMain.initFullScreenVideo("FS", 1, 640, 1136, "");
		Game.idle();
		// An empty code id fails each of the three loads with code 40006.
		assertEquals(Collections.nCopies(3, "onFullScreenError:40006"), Game.events("FS"));
	}
}
