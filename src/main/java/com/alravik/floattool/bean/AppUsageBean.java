/*
 * A serializable row of one app's usage data: icon and name strings, time text, package and an int
 * progress value, plus an icon drawable that is kept only in memory.
 */
package com.alravik.floattool.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppUsageBean implements Serializable {
    public String icon;
    public String name;
    public String time;
    public String pkg;
    public int progress;
    /**
     * The field is transient, so it is skipped on serialization and is null after the object is
     * read back.
     */
    public transient Drawable drawable;

    @Override
    public String toString() {
        return "AppUsageBean{" +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", pkg='" + pkg + '\'' +
                ", progress=" + progress +
                '}';
    }
}
