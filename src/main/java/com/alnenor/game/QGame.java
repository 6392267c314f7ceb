package com.alnenor.game;

import android.app.Activity;

import com.alnenor.game.utilities.SysTools;

public class QGame {

	static Activity _gameActivity = null;

	public static void init(Activity act){
		_gameActivity = act;
		SysTools.init(act);
	}
		
	public static String getString(int resid){
		return _gameActivity.getString(resid);
	}
}
