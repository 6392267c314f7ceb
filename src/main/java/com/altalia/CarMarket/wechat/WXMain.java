/*
 * Wraps the WeChat SDK for login, payment, opening WeChat and sharing text, composite images and
 * web pages. setContext must run first: it copies the ids into Constants, creates the shared
 * wxapi, registers the app and re-registers it on WeChat's refresh broadcast. Until then, every
 * method that calls wxapi throws a NullPointerException. Auth and pay replies arrive later in the
 * wxapi entry activities. The share methods fill a WXMediaMessage, attach a 150x150 PNG thumbnail
 * when one is available, and tag each request with the type name followed by the current
 * millisecond time.
 */
package com.altalia.CarMarket.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.alnenor.game.utilities.img.ImageComposite;
import com.alnenor.game.utilities.img.ImageCompositeRules;
import com.altalia.CarMarket.GameMainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WXMain
{
    private static final String TAG = "WXMain";

    /**
     * Public because the entry activities call handleIntent on it; they check for null or catch
     * the failure.
     */
    public static IWXAPI wxapi;

    public static void setContext(final String appid,final String partnerid)
    {
        Constants.PAY_APP_ID = appid;
        Constants.LOGIN_APP_ID = appid;
        Constants.APP_ID = appid;
        Constants.PAY_PARTNER_ID = partnerid;
        // Uses GameMainActivity.mainActivity as the context, so that activity must already exist
        // when this is called.
        WXMain.wxapi = WXAPIFactory.createWXAPI(GameMainActivity.mainActivity, appid, false);
        // Each call to setContext also registers another refresh receiver with the activity.
        WXMain.wxapi.registerApp(appid);
        // 微信刷新时重新注册app
        GameMainActivity.mainActivity.registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Reads Constants.APP_ID when the broadcast arrives, so the id from the
                        // latest setContext call is the one used.
                        WXMain.wxapi.registerApp(Constants.APP_ID);
                    }
                },
                new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        );
    }

    public static void openWXApp()
    {
        wxapi.openWXApp();
    }

    public static void sendWechatAuthReq()
    {

        SendAuth.Req req = new SendAuth.Req();
        // The code returned for this request reaches WXEntryActivity.onResp, which forwards it to
        // the game.
        req.scope = "snsapi_userinfo";
        req.state = "MAYTHEFORCEBEWITHU";
        wxapi.sendReq(req);

    }

    public static void sendWechatPayReq(String prepayID, String timeStamp, String nonceStr, String signature, String _partnerID)
    {

        String partnerId = _partnerID;
        // An empty partner id falls back to the configured PAY_PARTNER_ID; a null one throws a
        // NullPointerException here.
        if (partnerId.equals("")) partnerId = Constants.PAY_PARTNER_ID;
        PayReq payReq = new PayReq();
        // The app id comes from Constants.APP_ID, while the signature is passed through exactly as
        // the caller computed it.
        payReq.appId = Constants.APP_ID;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayID;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = signature;

        Log.d(TAG, "==================== Wechat order info start ====================");
        Log.d(TAG, Constants.APP_ID);
        Log.d(TAG, partnerId);
        Log.d(TAG, prepayID);
        Log.d(TAG, timeStamp);
        Log.d(TAG, nonceStr);
        Log.d(TAG, signature);
        Log.d(TAG, "==================== Wechat order info end ====================");

        // 发送支付请求
        wxapi.sendReq(payReq);
    }


    /**
     * @param target   发送消息给联系人或朋友圈，SendMessageToWX.Req.WXSceneTimeline朋友圈，SendMessageToWX.Req.WXSceneSession联系人
     * @param message  待发送的消息
     * @param title    消息标题
     * @param describe 消息描述
     */
    public static void sendText(int target, String message, String title, String describe)
    {
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = message;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxTextObject;
        msg.title = title;
        msg.description = describe;
        msg.mediaTagName = "text";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "text" followed by the current time in milliseconds.
        req.transaction = buildTransaction("text");
        req.message = msg;
        // target is one of the SendMessageToWX.Req scene constants, such as WXSceneSession or
        // WXSceneTimeline.
        req.scene = target;
        wxapi.sendReq(req);
        Log.d("sendText", "sendText: finish");
    }

    /**
     * 按合成规则生成图片并分享，分享后删除该规则
     */
    public static void sendImg(int target, String filepath, String title, String describe)
    {


        Bitmap bitmap;

        bitmap = ImageComposite.generateBitmap(filepath);
        Log.d("sendImg", "sendImg: 0");
        // delRule runs before the null check, so the rule is removed even when generation failed,
        // and a retry with the same path has no rule to use.
        ImageCompositeRules.delRule(filepath);
        Log.d("sendImg", "sendImg: 1");

        // On a null bitmap, only a toast is shown and no request goes to WeChat.
        if (bitmap == null)
        {
            Toast.makeText(GameMainActivity.mainActivity, "分享图片加载异常", Toast.LENGTH_SHORT).show();
            return;
        }else
        {
            Log.d("sendImg", "sendImg: 2");
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        Log.d("sendImg", "sendImg: 3");
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.title = title;
        msg.description = describe;
        msg.mediaTagName = "img";
        Log.d("sendImg", "sendImg: 4");

        // The image is stretched to 150x150 whatever its aspect ratio. The thumbnail is copied
        // before the recycle, since the full bitmap is unusable after that.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        // Passing true also recycles the thumbnail once its PNG bytes exist.
        msg.thumbData = bmpToByteArray(thumb, true);
        Log.d("sendImg", "sendImg: 5");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = target;
        wxapi.sendReq(req);
        Log.d("sendImg", "sendImg: 6");

    }

    /**
     * @param target   发送网页给联系人或朋友圈，SendMessageToWX.Req.WXSceneTimeline朋友圈，SendMessageToWX.Req.WXSceneSession联系人
     * @param weburl   网页地址
     * @param thumburl 缩略图地址
     * @param title    标题
     * @param describe 描述
     */
    public static void sendWebPage(int target, String weburl, String thumburl, String title, String describe)
    {


        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = weburl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpageObject;
        msg.title = title;
        msg.description = describe;
        msg.mediaTagName = "webpage";

        // An empty thumburl skips the thumbnail, and a null one throws here.
        if (thumburl.length() > 0)
        {
            try
            {
                URL fileUrl = new URL(thumburl);
                // This fetches over the network on the calling thread.
                InputStream in = fileUrl.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap == null)
                {
                    // Turning a failed decode into an IOException routes it to the same toast. The
                    // page is still sent, just without thumbData.
                    throw new IOException("thumb decode failed");
                }
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                bitmap.recycle();
                msg.thumbData = bmpToByteArray(thumb, true);

            } catch (IOException e)
            {
                e.printStackTrace();
                Toast.makeText(GameMainActivity.mainActivity, "图标加载异常", Toast.LENGTH_SHORT).show();
            }
        }



        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = target;
        wxapi.sendReq(req);


    }

    private static String buildTransaction(final String type)
    {
        // A null type gives only the millisecond time; otherwise the type is prefixed, as in "img"
        // followed by the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 压缩图标
     *
     * @param bmp         待压缩的图片
     * @param needRecycle 是否回收原图
     * @return PNG数据
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // With needRecycle true, bmp is freed after compression, and the caller must not use it
        // again.
        if (needRecycle)
        {
            bmp.recycle();
        }

        // The bytes are taken before close; closing a ByteArrayOutputStream changes nothing, so
        // the catch is unlikely to run.
        byte[] result = output.toByteArray();
        try
        {
            output.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
