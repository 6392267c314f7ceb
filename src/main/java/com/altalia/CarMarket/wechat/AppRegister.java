/*
 * Registers the app with WeChat under LOGIN_APP_ID each time this receiver gets a broadcast, using
 * an API object created with no app id.
 */
package com.altalia.CarMarket.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{

	// 接收到微信的通知后，向微信注册app
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 将该app注册到微信
		WXAPIFactory.createWXAPI(context, null, false).registerApp(Constants.LOGIN_APP_ID);
	}
}
