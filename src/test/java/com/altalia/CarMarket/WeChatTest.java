/*
 * Robolectric tests that drive WXMain and check what reaches a fake WeChat: the extras of started
 * activities, app-register broadcasts and toasts, plus the answers that WXEntryActivity and
 * WXPayEntryActivity pass back to the game. setUp installs a com.tencent.mm package with a
 * launcher activity in the shadow package manager, gives WXMain the app ID wxid and partner ID
 * pid, and clears any queued activity starts. Tests read each request through sent(), which
 * consumes one started activity, and count registrations through registers(), which consumes
 * nothing. The image tests write real PNG files with png().
 */
package com.altalia.CarMarket;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alnenor.game.utilities.img.ImageCompositeRules;
import com.altalia.CarMarket.wechat.WXMain;
import com.altalia.CarMarket.wxapi.WXEntryActivity;
import com.altalia.CarMarket.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics makes Bitmap encoding and decoding real, which the width checks on shared images
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatTest
{
	Application app;

	@Before
	public void setUp()
	{
		Game.launch();
		app = RuntimeEnvironment.getApplication();
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		wx.applicationInfo.metaData = new Bundle();
		wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(wx);
		ComponentName ui = new ComponentName(wx.packageName, "com.tencent.mm.ui.LauncherUI");
		// A MAIN/LAUNCHER filter lets a launch intent for com.tencent.mm resolve to LauncherUI,
		// and requestsReachWeChat checks that package on the started activity.
		pm.addActivityIfNotPresent(ui);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(ui, main);
		// Right after this, exactly one register broadcast ending in appid=wxid is expected, as
		// requestsReachWeChat asserts first.
		WXMain.setContext("wxid", "pid");
		// Drops starts made during setup, so a test's first sent() returns the intent of its own
		// first request.
		shadowOf(app).clearNextStartedActivities();
	}

	/**
	 * Takes the oldest unread started activity; if nothing was started it is null and getExtras
	 * throws, so call this only after a request that starts WeChat.
	 */
	Bundle sent()
	{
		return shadowOf(app).getNextStartedActivity().getExtras();
	}

	/**
	 * The broadcast list keeps every intent sent so far, so repeated calls return a running total
	 * rather than new arrivals.
	 */
	int registers()
	{
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (i.getAction().endsWith("ACTION_HANDLE_APP_REGISTER") && i.getStringExtra("_mmessage_content").endsWith("appid=wxid"))
				n++;
		return n;
	}

	/**
	 * Encodes a blank size-by-size ARGB bitmap as p<size>.png in the cache directory and returns
	 * its file: URI; for example, png(40) gives a 40-pixel square.
	 */
	String png(int size) throws Exception
	{
		File f = new File(app.getCacheDir(), "p" + size + ".png");
		try (FileOutputStream out = new FileOutputStream(f))
		{
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.toURI().toString();
	}

	@Test
	public void requestsReachWeChat()
	{
		assertEquals(1, registers());
		WXMain.openWXApp();
		assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());
		WXMain.sendWechatAuthReq();
		Bundle auth = sent();
		assertEquals("snsapi_userinfo", auth.getString("_wxapi_sendauth_req_scope"));
		assertEquals("MAYTHEFORCEBEWITHU", auth.getString("_wxapi_sendauth_req_state"));
		WXMain.sendText(1, "hi", "T", "D");
		Bundle text = sent();
		assertEquals("hi", text.getString("_wxtextobject_text"));
		assertEquals("T", text.getString("_wxobject_title"));
		assertEquals("D", text.getString("_wxobject_description"));
		assertEquals(1, text.getInt("_wxapi_sendmessagetowx_req_scene"));
		assertTrue(text.getString("_wxapi_basereq_transaction").startsWith("text"));
	}

	@Test
	public void payFallsBackToPartnerOfSetContext()
	{
		// An empty partner ID falls back to pid from setContext, while the non-empty p2 below
		// overrides it.
		WXMain.sendWechatPayReq("pre", "ts", "n", "sig", "");
		Bundle pay = sent();
		assertEquals("pid", pay.getString("_wxapi_payreq_partnerid"));
		assertEquals("wxid", pay.getString("_wxapi_payreq_appid"));
		assertEquals("pre", pay.getString("_wxapi_payreq_prepayid"));
		assertEquals("Sign=WXPay", pay.getString("_wxapi_payreq_packagevalue"));
		WXMain.sendWechatPayReq("pre", "ts", "n", "sig", "p2");
		assertEquals("p2", sent().getString("_wxapi_payreq_partnerid"));
	}

	@Test
	public void imgSharesCompositeAndDropsRule() throws Exception
	{
		String base = png(40);
		ImageCompositeRules.addRuleStart(base, "qr", ImageCompositeRules.QR);
		ImageCompositeRules.setContentSize(60, 60);
		ImageCompositeRules.addRuleEnd();
		WXMain.sendImg(0, base, "T", "D");
		Bundle img = sent();
		byte[] data = img.getByteArray("_wximageobject_imageData");
		// The base file is 40 pixels wide but the shared data is 60, so the composite sized by
		// setContentSize is what gets sent.
		assertEquals(60, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
		assertNotNull(img.getByteArray("_wxobject_thumbdata"));
		// Once it is used, the rule registered for base is gone.
		assertNull(ImageCompositeRules.getComponents(base));
		// A path that cannot be loaded starts no activity and shows only a toast.
		WXMain.sendImg(0, "file:/none.png", "T", "D");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("分享图片加载异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webPageThumbFromFile() throws Exception
	{
		WXMain.sendWebPage(0, "http://w", png(300), "T", "D");
		byte[] thumb = sent().getByteArray("_wxobject_thumbdata");
		// The 300-pixel icon arrives as a 150-pixel-wide thumbnail.
		assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
		WXMain.sendWebPage(0, "http://w", "file:/none.png", "T", "D");
		// When the icon is missing, the page is still sent, without a thumbnail.
		assertNull(sent().getByteArray("_wxobject_thumbdata"));
		assertEquals("图标加载异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answersFromWeChat() throws Exception
	{
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp login = new SendAuth.Resp();
		login.code = "CODE";
		login.errCode = -2;
		entry.onResp(login);
		String last = Game.sent().get(Game.sent().size() - 1);
		assertTrue(last.startsWith("GameMain __onNativeMessageToLua__ "));
		// Offset 34 is the length of the prefix checked above, including its trailing space.
		JSONObject json = new JSONObject(last.substring(34));
		assertEquals("WechatMessageReceiver", json.getString("t"));
		assertEquals("onAuthResp", json.getString("m"));
		assertEquals(-2, json.getInt("i"));
		assertEquals("CODE", json.getString("s"));
		assertTrue(entry.isFinishing());
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		pay.onResp(new PayResp());
		assertTrue(pay.isFinishing());
		// Three registrations are expected after the refresh broadcast has been handled, compared
		// with one right after setUp.
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		Game.idle();
		assertEquals(3, registers());
	}
}
