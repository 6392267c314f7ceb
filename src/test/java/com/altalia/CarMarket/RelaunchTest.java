/*
 * Checks what a later launch reuses: permissions already granted are left out of the request, and
 * prefs saved through TTMain and GDTMain become the app ids at the next launch. It also checks
 * that each splash reward flag, once set, reads as valid only once.
 */
package com.altalia.CarMarket;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

import com.altalia.CarMarket.gdtad.GDTMain;
import com.altalia.CarMarket.ttunion.TTMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelaunchTest
{
	@Test
	public void launchAsksOnlyForMissingPermissions()
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		List<String> asked = Arrays.asList(shadowOf(Game.launch()).getLastRequestedPermission().requestedPermissions);
		// Two granted permissions leave four asked ones, and READ_PHONE_STATE being absent shows
		// the granted ones are skipped.
		assertEquals(4, asked.size());
		assertFalse(asked.contains(Manifest.permission.READ_PHONE_STATE));
	}

	@Test
	public void savedPrefsAreUsedAtTheNextLaunch()
	{
		Game.launch();
		TTMain.savePref("tt1", "v1", "v2", "v3", "v4");
		TTMain.savePref("csj1", "splash1");
		GDTMain.savePref("gdt1", "u", "i", "s");
		Map<String, ?> prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll();
		// These keys show where each call's last value lands in the default shared preferences.
		assertEquals("v4", prefs.get("4s_ttsdk_vid4"));
		assertEquals("splash1", prefs.get("ttcsj_splashCodeId"));
		assertEquals("s", prefs.get("4s_gdtsdk_vid3"));
		Game.launch();
		assertEquals("tt1", TTMain.appid);
		assertEquals("gdt1", GDTMain.appID);

		TTMain.setSplashAdReward();
		GDTMain.setSplashAdReward();
		assertTrue(TTMain.isSplashAdRewardValid());
		// The second read is false because reading the flag clears it.
		assertFalse(TTMain.isSplashAdRewardValid());
		assertTrue(GDTMain.isSplashAdRewardValid());
		assertFalse(GDTMain.isSplashAdRewardValid());
	}
}
