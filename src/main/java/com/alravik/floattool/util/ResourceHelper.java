/*
 * Looks up a drawable resource id by name in the app's own package. getIdentifier returns 0 when
 * no resource with that name exists.
 */
package com.alravik.floattool.util;

import android.content.Context;

public class ResourceHelper {

    public static int getDrawableId(Context context, String imgName) {
        return context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
    }
}
