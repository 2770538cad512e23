/*
 * Holds shared event and key strings, and reports an event id to the Umeng analytics agent with
 * the App instance as context.
 */
package com.alravik.floattool.util;

import com.alravik.floattool.App;
import com.umeng.analytics.MobclickAgent;

public class UmengEventLogger {
    public static String floatClickEvent = "Float_click";
    public static String alertIdKey = "SP_FLOAT_ALEART_ID";
    public static String alertTxtKey = "SP_FLOAT_ALEART_TXT";
    public static String alertGuideKey = "SP_FLOAT_ALEART_GUIDE";

    public static void trackEvent(String id) {
        MobclickAgent.onEvent(App.instance, id);
    }
}
