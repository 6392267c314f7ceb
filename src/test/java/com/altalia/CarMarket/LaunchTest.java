/*
 * Launches the activity once and checks what startup leaves behind: the default app ids in TTMain
 * and GDTMain, a banner loaded and rendered before any show, the Chinese QGame string resource,
 * and a permission request with code 123456.
 */
package com.altalia.CarMarket;

import com.alnenor.game.QGame;
import com.alnenor.game.R;
import com.altalia.CarMarket.gdtad.GDTMain;
import com.altalia.CarMarket.ttunion.TTMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launchSetsUpSdksAndAsksForPermissions() throws Exception
	{
		GameMainActivity activity = Game.launch();
		assertEquals("YOUR_TT_APP_ID", TTMain.appid);
		assertEquals("YOUR_GDT_APP_ID", GDTMain.appID);
		assertEquals(Arrays.asList("onLoaded", "onRenderSuccess"), Game.events("TTAD_BANNER"));
		assertEquals("安装包不存在：", QGame.getString(R.string.ql_apk_not_exist));
		assertEquals(123456, shadowOf(activity).getLastRequestedPermission().requestCode);
	}
}
