/*
 * Checks SysTools' device facts against values set on Robolectric's shadows, including the empty
 * or zero answers given when nothing is set. It also checks the clipboard, vibration, toast, APK
 * install and storage path helpers, each run from a launched activity.
 */
package com.altalia.CarMarket;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alnenor.game.utilities.SysTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SysToolsTest
{
	/**
	 * Sets the Android id in secure settings and the number of SIM slots the telephony service
	 * reports.
	 */
	static void phones(Context c, String id, int count)
	{
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, id);
		shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneCount(count);
	}

	@Test
	public void deviceFacts()
	{
		phones(Game.launch(), "a1b2", 2);
		ShadowBuild.setModel("M1");
		ShadowBuild.setVersionRelease("15");
		ShadowBuild.setBrand("B1");
		ShadowBuild.setManufacturer("F1");
		System.setProperty("http.agent", "UA/1");
		// The MAC may be empty here; a non-empty value must be six upper-case hex pairs joined by
		// colons.
		assertTrue(SysTools.getMAC().matches("([0-9A-F]{2}(:[0-9A-F]{2}){5})?"));
		assertEquals("a1b2", SysTools.getAndroidId());
		assertTrue(SysTools.checkIsDoubleTelephone());
		assertEquals("M1 15 B1 F1 UA/1", SysTools.getUserVisibleModel() + " " + SysTools.getUserVisibleVersion() + " "
				+ SysTools.getUserVisibleBrand() + " " + SysTools.getManufacturer() + " " + SysTools.getUserAgent());
	}

	// no id or agent set: ""; one SIM; Android > P: "0"/0 for the phone ids
	@Test
	public void deviceFallbacks()
	{
		phones(Game.launch(), null, 1);
		System.clearProperty("http.agent");
		assertEquals("", SysTools.getAndroidId() + SysTools.getUserAgent());
		assertFalse(SysTools.checkIsDoubleTelephone());
		assertEquals("0 0 0 0", SysTools.getMeId() + " " + SysTools.getDeviceId() + " " + SysTools.getDeviceId(1) + " "
				+ SysTools.getSimState(1));
	}

	@Test
	public void clipboard()
	{
		Game.launch();
		// An empty clipboard gives an empty string.
		assertEquals("", SysTools.getValueFromClp());
		SysTools.cpy2clp("code 42");
		assertEquals("code 42", SysTools.getValueFromClp());
	}

	@Test
	public void vibrateAndToast()
	{
		Vibrator v = (Vibrator) Game.launch().getSystemService(Context.VIBRATOR_SERVICE);
		SysTools.vibrate(300);
		SysTools.showToast("hi");
		Game.idle();
		assertEquals(300, shadowOf(v).getMilliseconds());
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		// With no vibrator the call does nothing, so the last duration stays 300.
		shadowOf(v).setHasVibrator(false);
		SysTools.vibrate(500);
		assertEquals(300, shadowOf(v).getMilliseconds());
	}

	@Test
	public void installApk() throws Exception
	{
		Game.launch();
		File apk = File.createTempFile("game", ".apk");
		SysTools.installapk(apk.getPath());
		Intent i = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		// The URI is the file's canonical path under the QLInstallProvider root rather than a file
		// URI; read access to it is granted through the flags checked next.
		assertEquals("content://com.altalia.CarMarket.QLInstallProvider/root" + apk.getCanonicalPath(), i.getData().toString());
		int f = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
		// Masking with both flags checks that both are set while ignoring any others.
		assertEquals(f, i.getFlags() & f);
	}

	static ShadowApplication app()
	{
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	// missing file, and a start that fails, each end in their toast
	@Test
	public void installApkErrors() throws Exception
	{
		Game.launch();
		// Clears starts left over from launch, so the null check at the end sees only this test's
		// calls.
		app().clearNextStartedActivities();
		SysTools.installapk("/nope/game.apk");
		Game.idle();
		assertEquals("安装包不存在：", ShadowToast.getTextOfLatestToast());
		// checkActivities(true) makes starting an activity with no handler fail, so the install
		// reaches its failure toast.
		app().checkActivities(true);
		SysTools.installapk(File.createTempFile("game", ".apk").getPath());
		Game.idle();
		assertEquals("安装包安装失败", ShadowToast.getTextOfLatestToast());
		assertNull(app().getNextStartedActivity());
	}

	@Test
	public void storagePaths()
	{
		Game.launch();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getDownloadCacheDirectory().getAbsolutePath(), SysTools.getDownloadCacheDirectory());
		String pics = SysTools.getExternalStoragePublicDirectory("Pictures");
		assertEquals(Environment.getExternalStoragePublicDirectory("Pictures").getAbsolutePath(), pics);
		assertTrue(pics.endsWith("/Pictures"));
		// When external storage isn't mounted, the public directory is an empty string.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", SysTools.getExternalStoragePublicDirectory("Pictures"));
	}
}
