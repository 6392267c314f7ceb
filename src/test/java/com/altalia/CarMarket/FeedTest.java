/*
 * Checks TTMain's feed calls on the launched activity. Loaded feeds are added to
 * GameMainActivity.container at the given Y, and hideFeed removes all of them. An empty code id
 * reports error 40006. The style setters resize and recolor the template views held in Feed's
 * private static fields, which the test reads by reflection.
 */
package com.altalia.CarMarket;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altalia.CarMarket.ttunion.Feed;
import com.altalia.CarMarket.ttunion.TTMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FeedTest
{
	/**
	 * Reads a static View field of Feed by name; null is passed to Field.get because the field is
	 * static.
	 */
	static View view(String name) throws Exception
	{
		Field f = Feed.class.getDeclaredField(name);
		f.setAccessible(true);
		return (View) f.get(null);
	}

	/**
	 * Checks the layout width and height of a template view and, for a text size other than zero,
	 * also its text size in pixels and its color; image and fill views pass zero to skip the text
	 * checks.
	 */
	static void look(String name, int w, int h, float text, int color) throws Exception
	{
		View v = view(name);
		assertEquals(w, v.getLayoutParams().width);
		assertEquals(h, v.getLayoutParams().height);
		if (text == 0)
			return;
		assertEquals(text, ((TextView) v).getTextSize(), 0);
		assertEquals(color, ((TextView) v).getCurrentTextColor());
	}

	@Test
	public void feedsShownAtPositionAndAllRemoved() throws Exception
	{
		Game.launch();
		ViewGroup box = GameMainActivity.container;
		int n = box.getChildCount();
		TTMain.initFeed("FEED", "code", 1);
		Game.idle();
		TTMain.loadFeed();
		Game.idle();
		TTMain.showFeed(0, 300);
		// Two shows before idling: both posted additions then run, so the child at n holds Y 300
		// and the one after it holds Y 500.
		TTMain.showFeed(0, 500);
		Game.idle();
		assertEquals(n + 2, box.getChildCount());
		assertEquals(300f, box.getChildAt(n).getTranslationY(), 0);
		assertEquals(500f, box.getChildAt(n + 1).getTranslationY(), 0);
		TTMain.hideFeed();
		Game.idle();
		assertEquals(n, box.getChildCount());
		assertEquals(Arrays.asList("onLoaded", "onRenderSuccess", "onLoaded", "onRenderSuccess", "onAdShow", "onAdShow",
				"onRemoved"), Game.events("FEED"));
	}

	@Test
	public void emptyCodeIdErrorsAndStyleCallsChangeTemplate() throws Exception
	{
		Game.launch();
		TTMain.initFeed("FEED", "", 1);
		Game.idle();
		assertEquals(Arrays.asList("onError:40006"), Game.events("FEED"));
		TTMain.setFeedTitle(30, "#FF0000");
		TTMain.setFeedTitleSize(200, 40);
		TTMain.setFeedDescription(20, "#00FF00");
		TTMain.setFeedDescriptionSize(300, 50);
		TTMain.setFeedCreativeBtnText(25, "#0000FF");
		TTMain.setFeedCreativeBtnBackground("#123456");
		TTMain.setFeedCreativeBtnSize(100, 60);
		TTMain.setFeedImageViewSize(640, 320);
		TTMain.setFeedFillAreaSize(0, 80);
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Feed.setImg(bitmap);
		look("_title", 200, 40, 30, 0xFFFF0000);
		look("_description", 300, 50, 20, 0xFF00FF00);
		look("_creativeBtn", 100, 60, 25, 0xFF0000FF);
		assertEquals(0xFF123456, ((GradientDrawable) view("_creativeBtn").getBackground()).getColor().getDefaultColor());
		look("_img", 640, 320, 0, 0);
		assertSame(bitmap, ((BitmapDrawable) ((android.widget.ImageView) view("_img")).getDrawable()).getBitmap());
		// A width of 0 leaves the fill view at -1, MATCH_PARENT, while a nonzero width is used as
		// given, as the next two lines show.
		look("_fillView", -1, 80, 0, 0);
		TTMain.setFeedFillAreaSize(100, 80);
		look("_fillView", 100, 80, 0, 0);
	}
}
