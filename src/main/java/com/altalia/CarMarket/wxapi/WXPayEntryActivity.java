package com.altalia.CarMarket.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.altalia.CarMarket.wechat.WXMain;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Pay results come back through this activity; wxapi must be set before it opens or onCreate only
 * logs the error and closes it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{

    private static final String TAG = "Wechat.WXPayActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            Intent intent = getIntent();
            WXMain.wxapi.handleIntent(intent, this);
        }catch(Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        this.setIntent(intent);
        if (WXMain.wxapi != null)
            WXMain.wxapi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp)
    {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // The pay result code is only logged; nothing is passed on to the game.
        // Every response closes the activity, whatever its type or result.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq)
    {

    }

}
