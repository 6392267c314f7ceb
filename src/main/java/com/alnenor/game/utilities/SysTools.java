package com.alnenor.game.utilities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alnenor.game.QGame;
import com.alnenor.game.R;
import com.alnenor.game.utilities.img.ImageComposite;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SysTools {

    private static ClipboardManager _clipBoardMgr = null;
    private static Activity app = null;

    public static void init(Activity act) {
        app = act;
        _clipBoardMgr = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String getMacDefault() {
        if (app == null) {
            return "02:00:00:00:00:00";
        }

        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "02:00:00:00:00:00";
        }

        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }

        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    private static String getMacAddress() {
        String macSerial = "02:00:00:00:00:00";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            macSerial = br.readLine();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static String getMAC() {
        String mac = "02:00:00:00:00:00";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getMacDefault();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return getMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getMacFromHardware();
        }
        return mac;
    }

    public static String getAndroidId() {
        String androidID = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidID == null) {
            return "";
        }
        return androidID;
    }

    public static boolean checkIsDoubleTelephone() {
        boolean res = false;
        TelephonyManager mTsm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        //对于android版本的判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int phoneCount = mTsm.getPhoneCount();
            if (phoneCount <= 1) {
                res = false;
            } else {
                res = true;
            }
            return res;
        } else {
            try {
                Method mSmsMethod = TelephonyManager.class.getMethod("getSimStateGemini", int.class);
                mSmsMethod.invoke(mTsm, 0);
                mSmsMethod.invoke(mTsm, 1);
                res = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("checkIsDoubleTelephone", res ? "YES" : "NO");
        return res;
    }

    /**
     * 获得手机型号
     */
    public static String getUserVisibleModel() {
        return Build.MODEL;
    }

    /**
     * 获得android版本
     */
    public static String getUserVisibleVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获得手机品牌
     */
    public static String getUserVisibleBrand() {
        return Build.BRAND;
    }

    /**
     * 获得手机厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取系统属性 http.agent
     *
     * @return http.agent 的值，不存在时为空串
     */
    public static String getUserAgent() {
        String ua = System.getProperty("http.agent");
        if (ua == null) {
            ua = "";
        }
        Log.d("getUserAgent: ", ua);
        return ua;
    }

    public static String getMeId() { //android29 之前 分清版本获取
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Log.d("tools ", "android Q，无法获取meid！");
            return "0";
        }
        TelephonyManager mTelephonyManager;
        String meid = "";
        // 获取手机唯一串号(DeviceId)需要权限：READ_PHONE_STATE
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            //检查权限
            if (ActivityCompat.checkSelfPermission(app, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        } else {
            //android Q后，只有系统签名才可以获取此权限
            if (ActivityCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        try {
            mTelephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                meid = mTelephonyManager.getDeviceId();
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    try {
                        Class<?> c = Class.forName("android.os.SystemProperties");
                        Method get = c.getMethod("get", String.class, String.class);
                        meid = (String) (get.invoke(null, "ril.cdma.meid", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Class tm = mTelephonyManager.getClass();
                    Method fa = tm.getMethod("getMeid");
                    meid = (String) (fa.invoke(mTelephonyManager));
                }
            }
            Log.d("getMeId", meid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return meid;
    }

    public static String getDeviceId() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Log.d("tools ", " getSimState android Q，无法获取deviceid！");
            return "0";
        }
        TelephonyManager mTelephonyManager;
        String metaID = "";
        // 获取手机唯一串号(DeviceId)需要权限：READ_PHONE_STATE
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            //检查权限
            if (ActivityCompat.checkSelfPermission(app, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        } else {
            //android Q后，只有系统签名才可以获取此权限
            if (ActivityCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        try {
            mTelephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                metaID = mTelephonyManager.getDeviceId();
            } else {
                Class tm = mTelephonyManager.getClass();
                Method fa = tm.getMethod("getImei");
                metaID = (String) (fa.invoke(mTelephonyManager));
            }
            Log.d("getDeviceId", metaID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return metaID;
    }

    public static String getDeviceId(int simid) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Log.d("tools ", " getSimState android Q，无法获取deviceid！");
            return "0";
        }
        TelephonyManager mTelephonyManager;
        String metaID = "";
        Log.d("getDeviceId", simid + "===>");
        // 获取手机唯一串号(DeviceId)需要权限：READ_PHONE_STATE
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            //检查权限
            if (ActivityCompat.checkSelfPermission(app, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        } else {
            //android Q后，只有系统签名才可以获取此权限
            if (ActivityCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        try {
            mTelephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                metaID = mTelephonyManager.getDeviceId();
            } else {
                Class tm = mTelephonyManager.getClass();
                // getImei(int) exists from Android 8.0; before it the per-slot id is getDeviceId(int)
                Method fa = tm.getMethod(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? "getDeviceId" : "getImei", int.class); // 获取双卡IMEI
                metaID = (String) (fa.invoke(mTelephonyManager, simid));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.d("getDeviceId", simid + " -> " + metaID);
        return metaID;
    }

    public static int getSimState(int simid) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Log.d("tools ", " getSimState android Q，无法获取meid！");
            return 0;
        }
        int simState = 0;
        Log.d("getSimState", "entry double" + simid);
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            simState = telephonyManager.getSimState(simid);
        } else {
            simState = telephonyManager.getSimState();
        }

        switch (simState) {
            case TelephonyManager.SIM_STATE_UNKNOWN:  //sim状态未知
                Log.d("getSimState", "simState:未知状态");
                break;
            case TelephonyManager.SIM_STATE_ABSENT:  //sim卡不存在
                Log.d("getSimState", "simState:无卡");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED: //sim卡被PIN加密
                Log.d("getSimState", "simState:需要PIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED: //sim卡被PUK加密
                Log.d("getSimState", "simState:需要PUK解锁");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                Log.d("getSimState", "simState:需要NetworkPIN解锁");
                break;
            case TelephonyManager.SIM_STATE_READY: //sim卡可用
                Log.d("getSimState", "simState:良好");
                break;
        }
        Log.d("getSimState", "simState:" + simState);
        return simState;
    }

    /**
     * 将string复制到粘贴板
     *
     * @param data string 字符串数据
     */
    public static void cpy2clp(String data) {
        ClipData mClipData = ClipData.newPlainText("simple text", data);
        if (_clipBoardMgr != null) {
            _clipBoardMgr.setPrimaryClip(mClipData);
        }
    }

    /**
     * 从粘贴版复制出string
     * 
     * @return string 粘贴出的字符串
     */
    public static String getValueFromClp() {
        if (_clipBoardMgr == null) {
            return "";
        }
        if (!_clipBoardMgr.hasPrimaryClip()) {
            return "";
        }
        ClipData primaryClip = _clipBoardMgr.getPrimaryClip();
        int count = primaryClip.getItemCount();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            CharSequence text = primaryClip.getItemAt(i).coerceToText(app);
            sb.append(text);
        }
        return sb.toString();
    }

    public static void vibrate(int msVibrate) {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(msVibrate);
        }
    }

    public static void showToast(final String content){
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, content,Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void installapk(String filepath){
        if (app== null){
            return;
        }
        File file = new File(filepath);
        if ( !file.exists() ){
            String tips = QGame.getString(R.string.ql_apk_not_exist);
            Log.d("systools",tips+filepath);
            showToast(tips);
            return;
        }

        Intent install = new Intent();
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String package_name = app.getApplicationInfo().packageName;
            uri = FileProvider.getUriForFile(app, package_name + ".QLInstallProvider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        install.setDataAndType(uri,"application/vnd.android.package-archive");
        try {
            app.startActivity(install);
        }catch (Exception e){
            showToast(QGame.getString(R.string.ql_apk_install_error));
        }
    }

    public static boolean createQRImageToFile(String url, int width, int height, int margin, String filePath) {
        return ImageComposite.createQRImageToFile(url, width, height, margin, filePath);
    }



    public static String getDownloadCacheDirectory(){
        File dir =Environment.getDownloadCacheDirectory();
        return dir.getAbsolutePath();
    }

    /**
     * @param type 公共目录类型，如 "Movies"、"Pictures"、"Music"
     * @return 目录的绝对路径，没有sd卡时为空串
     */
    public static String getExternalStoragePublicDirectory(String type){
        String ExternalPath = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(sdCardExist)
        {
            File fullpath= Environment.getExternalStoragePublicDirectory(type);
            if (fullpath != null)
            {
                ExternalPath = fullpath.getAbsolutePath();
            }
        }else{
            Log.w("DragonSky", "getExternalStoragePublicDirectory: no sdcard");
            return "";
        }
        return ExternalPath;
    }

}
