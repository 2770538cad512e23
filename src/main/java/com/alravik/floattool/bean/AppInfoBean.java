/*
 * Holds the display and identity data for one app entry: a title, a package and activity name, an
 * icon drawable and an int order. All fields are public, so the getters and setters are optional
 * ways in.
 */
package com.alravik.floattool.bean;

import android.graphics.drawable.Drawable;

/**
 * Equality compares only pkgName, so two entries for different activities of the same package
 * count as equal; hashCode matches it.
 */
public class AppInfoBean {

    public String title;
    public String pkgName;
    public String activityName;
    public Drawable imageDrawable;
    /**
     * Sort position for the entry. Nothing here limits its range, and equals and hashCode ignore
     * it.
     */
    public int order;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // The exact-class check means an instance of a subclass never equals an AppInfoBean, even
        // with the same pkgName.
        if (o == null || getClass() != o.getClass()) return false;

        AppInfoBean appInfoBean = (AppInfoBean) o;

        // Two entries whose pkgName are both null count as equal.
        return pkgName != null ? pkgName.equals(appInfoBean.pkgName) : appInfoBean.pkgName == null;
    }

    @Override
    public int hashCode() {
        // A null pkgName hashes to 0, which keeps hashCode in step with the null case in equals.
        return pkgName != null ? pkgName.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Only title and pkgName are printed. The activity name, the order and the drawable are
        // left out.
        return "AppInfoBean{" +
                "title='" + title + '\'' +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }
}
