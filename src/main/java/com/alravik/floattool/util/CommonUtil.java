/*
 * Static helpers that use the App instance as context: styling the first line of a note,
 * formatting timestamps, hiding the keyboard, checking the device country and reading the channel
 * name resource.
 */
package com.alravik.floattool.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.assistive.quicktouch.R;
import com.alravik.floattool.App;
import com.orhanobut.logger.Logger;

public class CommonUtil {

    public static SpannableStringBuilder buildHeadlineSpan(String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // The spans cover the first line, from 0 up to the first newline; for "Shop\nmilk" they
        // style "Shop" (0 to 4) at 1.2 times the size. content must contain a newline, because
        // without one the end index is -1.
        sb.setSpan(new RelativeSizeSpan(1.2f), 0, content.indexOf("\n"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#535353")), 0, content.indexOf("\n"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static String formatDateTime(long time) {
        // time is in milliseconds since the epoch and is shown with both date and time.
        return DateUtils.formatDateTime(App.instance,time,DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_TIME);
    }

    public static void hideKeyboard(View et_content) {
        InputMethodManager inputManager =(InputMethodManager)App.instance.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard with no extra conditions.
        inputManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
    }

    public static boolean isChinaLocale() {
        String country = App.instance.getResources().getConfiguration().locale.getCountry();
        Logger.i("country = " + country);
        // Compares the locale's country code exactly against "CN".
        return country.equals("CN");
    }

    public static String getChannelName() {
        return App.instance.getResources().getString(R.string.umeng_channel);
    }
}
