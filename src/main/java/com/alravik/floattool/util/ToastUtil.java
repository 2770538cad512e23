/*
 * Shows a long toast from a string resource and reuses one Toast, so repeated calls update its
 * text instead of stacking new toasts.
 */
package com.alravik.floattool.util;

import android.widget.Toast;

import com.alravik.floattool.App;

public class ToastUtil {
    private static Toast toast;
    public static void show(int msgRes) {
        if (toast==null){
            toast = Toast.makeText(App.instance,msgRes,Toast.LENGTH_LONG);
        }else {
            toast.setText(msgRes);
        }
        toast.show();
    }

}
