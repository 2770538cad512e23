/*
 * Screen size and dp conversion helpers, read from App.instance's current display metrics.
 */
package com.alravik.floattool.util;

import com.alravik.floattool.App;

public class ScreenUtil {
    public static int getScreenHeight() {
        return App.instance.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return App.instance.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Gives the short side, whatever the current orientation.
     */
    public static int getMinScreenSize() {
        return Math.min(getScreenHeight(), getScreenWidth());
    }
    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 10 dp
     * at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * App.instance.getResources().getDisplayMetrics().density + 0.5f);
    }

}
