package com.unity3d.player;

import android.util.Log;

/** Stand-in for the Unity engine's player: UnitySendMessage only logs what the game would receive. */
public class UnityPlayer
{
	private static final String TAG = "UnitySendMessage";

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i(TAG, gameObject + " " + method + " " + message);
	}
}
