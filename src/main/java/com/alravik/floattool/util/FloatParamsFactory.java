package com.alravik.floattool.util;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window settings shared by the overlay views.
 */
public class FloatParamsFactory {
    private static FloatParamsFactory instance = null;

    public static FloatParamsFactory getInstance() {
        if (instance == null) {
            instance = new FloatParamsFactory();
        }
        return instance;
    }

    /**
     * Overlays above other apps take TYPE_APPLICATION_OVERLAY from API 26 on.
     */
    public int getWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Focusable, so that the editor and the search box take typed text.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        // Size and position keep the LayoutParams defaults: full width and height at 0,0.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = getWindowType();
        // The default format is opaque; RGBA_8888 keeps the transparent parts of the views
        // see-through.
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE is left out on purpose; adding it would stop typed text from reaching
        // the window.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        return params;
    }
}
