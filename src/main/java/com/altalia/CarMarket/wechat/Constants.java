/*
 * Holds the WeChat app ids and the payment partner id as package-private, non-final fields so that
 * WXMain.setContext can overwrite them at runtime.
 */
package com.altalia.CarMarket.wechat;

/**
 * 微信静态集
 */
public class Constants
{
    static String APP_ID         = "WX_APP_ID_PLACEHOLDER";
    static String LOGIN_APP_ID   = "WX_APP_ID_PLACEHOLDER";
    static String PAY_APP_ID     = "WX_APP_ID_PLACEHOLDER";
    static String PAY_PARTNER_ID = "PAY_PARTNER_ID_PLACEHOLDER";

}
