/*
 * Sends messages from Java to Unity through UnityPlayer.UnitySendMessage, which carries a single
 * string, so every payload is packed into a JSON object. The sendMessage overloads reach any
 * object and method with keys i, f and s. The sendLuaMessage overloads all go to one bridge
 * object's __onNativeMessageToLua__ method, with t and m naming the final receiver.
 * sendSdkCSMessage goes to SdkTriger on GameMain.
 */
package com.altalia.CarMarket;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMessage {
	/**
	 * Defaults to GameMain; changing it redirects every sendLuaMessage call but not
	 * sendSdkCSMessage.
	 */
	private static String _luaMessageBridgeGameObject = "GameMain";

	public static void setLuaMessageBridgeGameObject(String go)
	{
		_luaMessageBridgeGameObject = go;
	}

	/**
	 * These overloads fill the unused slots with 0, 0.0f and "" so that all three keys are sent.
	 */
	public static void sendMessage(String target, String method, int i)
	{
		sendMessage(target, method, i, 0.0f, "");
	}

	public static void sendMessage(String target, String method, float f)
	{
		sendMessage(target, method, 0, f, "");
	}

	public static void sendMessage(String target, String method, String s)
	{
		sendMessage(target, method, 0, 0.0f, s);
	}

	public static void sendMessage(String target, String method, int i, String s)
	{
		sendMessage(target, method, i, 0.0f, s);
	}

	public static void sendMessage(String target, String method, int i, float f, String s)
	{
		UnityPlayer.UnitySendMessage(target, method, getJsonStrForCS(i, f, s));
	}

	public static void sendLuaMessage(String t, String m)
	{
		sendLuaMessage("", t, 0, 0.0f, m);
	}

	public static void sendLuaMessage(String t, String m, String s)
	{
		sendLuaMessage(t, m, 0, 0.0f, s);
	}

	public static void sendLuaMessage(String t, String m, int i, float f, String s)
	{
		UnityPlayer.UnitySendMessage(_luaMessageBridgeGameObject, "__onNativeMessageToLua__", getJsonStrForLua(t, m, i, f, s));
	}

	/**
	 * 向游戏中GameMain对象的SdkTriger方法传递SDK消息
	 */
	public static void sendSdkCSMessage(String emsg, String ekey, int code) {
		UnityPlayer.UnitySendMessage("GameMain","SdkTriger",getJsonStrToSDK(emsg,ekey,code));
	}

	static String getJsonStrToSDK(String emsg, String ekey, int code) {
		JSONObject json = new JSONObject();
		try {
			json.put("emsg", emsg);
			json.put("ekey", ekey);
			json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	static String getJsonStrForCS(int i, float f, String s)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("i", i);
			json.put("f", f);
			json.put("s", s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * put rejects a NaN or infinite f with JSONException; the error is only printed, and the
	 * object built so far, here without f and s, is still sent.
	 */
	static String getJsonStrForLua(String t, String m, int i, float f, String s)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("t", t);
			json.put("m", m);
			json.put("i", i);
			json.put("f", f);
			json.put("s", s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
