/*
 * Checks the strings UnityMessage hands to UnitySendMessage, the values com.fm.openinstall.b.b.a
 * gives for sample answers, and the tag com.fm.openinstall.c.c_2.a keeps for short and long class
 * names.
 */
package com.altalia.CarMarket;

import com.fm.openinstall.b.b;
import com.fm.openinstall.b.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest
{
	@Test
	public void messagesReachTheGameAsJson()
	{
		// With int, float and string, the payload is JSON with keys i, f and s; a string alone
		// gets 0 for i and f.
		UnityMessage.sendMessage("Shop", "onBuy", 3, 1.5f, "car");
		UnityMessage.sendMessage("Shop", "onName", "car");
		UnityMessage.sendLuaMessage("Garage", "onOpen", "door");
		// With two strings only, the first becomes m and the second becomes s, with an empty t.
		UnityMessage.sendLuaMessage("Garage", "onClose");
		// Lua messages sent after this go to the named object instead of GameMain.
		UnityMessage.setLuaMessageBridgeGameObject("GameMain/LuaMessageBridge");
		UnityMessage.sendLuaMessage("Garage", "onWash", 2, 0.5f, "");
		UnityMessage.sendSdkCSMessage("RVListener", "onClose", -3);
		assertEquals(asList(
				"Shop onBuy {\"i\":3,\"f\":1.5,\"s\":\"car\"}",
				"Shop onName {\"i\":0,\"f\":0,\"s\":\"car\"}",
				"GameMain __onNativeMessageToLua__ {\"t\":\"Garage\",\"m\":\"onOpen\",\"i\":0,\"f\":0,\"s\":\"door\"}",
				"GameMain __onNativeMessageToLua__ {\"t\":\"\",\"m\":\"Garage\",\"i\":0,\"f\":0,\"s\":\"onClose\"}",
				"GameMain/LuaMessageBridge __onNativeMessageToLua__ {\"t\":\"Garage\",\"m\":\"onWash\",\"i\":2,\"f\":0.5,\"s\":\"\"}",
				"GameMain SdkTriger {\"emsg\":\"RVListener\",\"ekey\":\"onClose\",\"code\":-3}"), Game.sent());
	}

	@Test
	public void serverAnswersAreParsed() throws Exception
	{
		b ok = b.a("{\"code\":0,\"msg\":\"fine\",\"body\":\"{}\",\"config\":\"cfg\"}");
		assertEquals(c_2.SUCCESS, ok.a());
		assertEquals(0, ok.b());
		assertEquals("fine", ok.c());
		assertEquals("{}", ok.d());
		assertEquals("cfg", ok.e());

		b error = b.a("{\"code\":17,\"msg\":\"denied\",\"body\":\"x\",\"config\":null}");
		assertEquals(c_2.ERROR, error.a());
		// A nonzero code is expected to give ERROR and -2, with the code and message joined as "17
		// : denied", and null body and config.
		assertEquals(-2, error.b());
		assertEquals("17 : denied", error.c());
		assertNull(error.d());
		assertNull(error.e());

		assertEquals("-2 : ", b.a("{}").c());
	}

	@Test
	public void logTagIsCutTo23Characters() throws Exception
	{
		Field tag = com.fm.openinstall.c.c_2.class.getDeclaredField("a");
		tag.setAccessible(true);
		// A simple class name over 23 characters is cut to its first 23, while a shorter one is
		// kept whole.
		assertEquals("AnswerParserWithALongNa", tag.get(com.fm.openinstall.c.c_2.a(AnswerParserWithALongName.class)));
		assertEquals("MessagesTest", tag.get(com.fm.openinstall.c.c_2.a(MessagesTest.class)));
	}

	private static class AnswerParserWithALongName
	{
	}
}
