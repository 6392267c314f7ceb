/*
 * Receives the results WeChat returns after a login request. Each launching or new intent goes to
 * the shared wxapi, which calls onReq or onResp. An auth response passes its error code and code
 * string to the game through UnityMessage.sendLuaMessage, and every response then closes the
 * activity.
 */
package com.altalia.CarMarket.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.altalia.CarMarket.UnityMessage;
import com.altalia.CarMarket.wechat.WXMain;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	private String TAG = "Wechat.WXEntryActivity";
	// 接收到分享以及登录的intent传递handleIntent方法，处理结果


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// wxapi is null until WXMain.setContext runs; the catch keeps the activity from crashing
		// then and closes it.
		try
		{
			Intent intent = getIntent();
			WXMain.wxapi.handleIntent(intent, this);
		} catch (Exception e)
		{
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Keeps getIntent returning the latest intent WeChat delivered.
		this.setIntent(intent);
		if (WXMain.wxapi != null)
			WXMain.wxapi.handleIntent(intent, this);
	}

	// 微信发送的请求将回调到onReq方法
	@Override
	public void onReq(BaseReq arg0)
	{
	}

	// 微信处理完成后，返回程序之后回调
	@Override
	public void onResp(BaseResp resp)
	{
		// Responses of any other type are not forwarded; they only close the activity.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
		{
			SendAuth.Resp loginResp = (SendAuth.Resp) resp;
			String code = loginResp.code;
			// A null code becomes an empty string, so the log and the message to the game never
			// receive null; errCode tells the game why the code is missing.
			if (code==null)
				code="";
			Log.d(TAG, "onResp: auth code received - " + !code.isEmpty());

			// The game receives the receiver and method names, errCode, a fixed 0.0F, and the code
			// string.
			UnityMessage.sendLuaMessage("WechatMessageReceiver", "onAuthResp", resp.errCode, 0.0F, code);
		}
		finish();
	}
}
