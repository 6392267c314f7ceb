/*
 * Checks GameMainActivity's link to OpenInstall and its channel reading. Install data reaches the
 * game as a Lua message, a VIEW intent's wake-up data is logged once, and reportRegister counts
 * one report. The channel comes from the APK at the application's sourceDir, so the test writes
 * small zips with and without a signing block and points sourceDir at each.
 */
package com.altalia.CarMarket;

import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.OpenInstall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InstallChannelTest
{
	@Test
	public void installDataGoesToLua()
	{
		Game.launch();
		OpenInstall.setInstallData("c1", "room=42");
		GameMainActivity.reqInstallData();
		Game.idle();
		assertTrue(Game.sent().contains("GameMain __onNativeMessageToLua__ "
				+ "{\"t\":\"OpenInstallMessageReceiver\",\"m\":\"onInstallData\",\"i\":0,\"f\":0,\"s\":\"room=42\"}"));
	}

	@Test
	public void wakeUpLinkIsLoggedAndRegistrationReported()
	{
		ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
		// The MAIN intent carries no link, so the single OpenInstall log checked below must come
		// from the VIEW intent.
		controller.newIntent(new Intent(Intent.ACTION_MAIN));
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?room=7")));
		Game.idle();
		assertEquals(1, ShadowLog.getLogsForTag("OpenInstall").size());
		assertTrue(ShadowLog.getLogsForTag("OpenInstall").get(0).msg.startsWith("getWakeUp : wakeupData = "));
		assertTrue(ShadowLog.getLogsForTag("OpenInstall").get(0).msg.contains("room=7"));

		GameMainActivity.reportRegister();
		assertEquals(1, OpenInstall.getRegisterReports());
	}

	@Test
	public void channelIsReadFromTheChannelBlockOfTheApk() throws Exception
	{
		GameMainActivity activity = Game.launch();
		byte[] zip = zip();
		activity.getApplicationInfo().sourceDir = write("plain.apk", zip).getPath();
		// Without a signing block the channel id falls back to "0" and both extra info calls give
		// empty strings.
		assertEquals("0", GameMainActivity.getChannelId());
		assertEquals("", GameMainActivity.getChannelExtraInfo());
		assertEquals("", GameMainActivity.getChannelExtraInfoByKey("camp"));

		activity.getApplicationInfo().sourceDir = write("huawei.apk", withChannel(zip, "{\"channel\":\"huawei\",\"camp\":\"x\"}")).getPath();
		assertEquals("huawei", GameMainActivity.getChannelId());
		// The extra info is the JSON without the channel key, returned as a quoted JSON string
		// with its inner quotes escaped.
		assertEquals("\"{\\\"camp\\\":\\\"x\\\"}\"", GameMainActivity.getChannelExtraInfo());
		assertEquals("x", GameMainActivity.getChannelExtraInfoByKey("camp"));
		assertEquals("", GameMainActivity.getChannelExtraInfoByKey("other"));

		activity.getApplicationInfo().sourceDir = write("bare.apk", withChannel(zip, "{\"channel\":\"vivo\"}")).getPath();
		assertEquals("vivo", GameMainActivity.getChannelId());
		assertEquals("", GameMainActivity.getChannelExtraInfo());
	}

	/**
	 * A minimal zip with one entry; as no archive comment is written, its end-of-central-directory
	 * record is the last 22 bytes.
	 */
	private static byte[] zip() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out))
		{
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(new byte[]{1, 2, 3});
		}
		return out.toByteArray();
	}

	/** The zip with an APK Signing Block holding the channel pair put before its central directory. */
	private static byte[] withChannel(byte[] zip, String json)
	{
		byte[] value = json.getBytes(StandardCharsets.UTF_8);
		// Block size as the format counts it, excluding its own leading 8-byte size field: 8 for
		// the pair length, 4 for the id, the value, 8 for the trailing size and 16 for the magic.
		// A 20-byte value gives 56, and the buffer adds the leading 8 for 64.
		long size = 8 + 4 + value.length + 8 + 16;
		ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
		block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size);
		block.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
		ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
		// Offset 16 in the end record holds the start of the central directory.
		int eocd = zip.length - 22;
		int cd = in.getInt(eocd + 16);
		ByteBuffer apk = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
		// Splices the block between the entries and the central directory, then moves the end
		// record's directory offset forward by the block's length so readers still find the
		// directory.
		apk.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
		apk.putInt(eocd + block.capacity() + 16, cd + block.capacity());
		return apk.array();
	}

	private static File write(String name, byte[] bytes) throws Exception
	{
		File file = File.createTempFile(name, null);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(bytes);
		}
		return file;
	}
}
