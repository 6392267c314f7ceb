/*
 * Checks the activity's back key. A first press shows the exit toast, and a press more than two
 * seconds later shows it again without exiting. A press within two seconds finishes the activity
 * and calls System.exit(0).
 */
package com.altalia.CarMarket;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest
{
	@After
	public void allowExit()
	{
		System.setSecurityManager(null);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception
	{
		// A security manager that allows everything but exit turns System.exit into a
		// SecurityException, so the JVM survives and the status can be checked; allowExit removes
		// it after each test.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		GameMainActivity activity = Game.launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2001);
		ShadowToast.reset();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		try
		{
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("no exit");
		}
		catch (SecurityException e)
		{
			assertEquals("exit 0", e.getMessage());
		}
		assertTrue(activity.isFinishing());
	}
}
