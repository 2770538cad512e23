/*
 * A serializable note record with its content, an edit timestamp and reminder settings: whether a
 * reminder is set, when it fires, and whether it is shown as a float.
 */
package com.alravik.floattool.bean;

import java.io.Serializable;

public class NoteInfoBean implements Serializable {
    /**
     * The constructor never sets this, so it stays 0 until it is assigned separately.
     */
    public int id;
    /**
     * 笔记编辑时间
     */
    public long editTime; //显示的编辑的时间
    public String content;

    public boolean isAlart;
    /**
     * Reminder time as a long. It is only meaningful when isAlart is true.
     */
    public long alartTime;
    public boolean isAlartFloat;

    public NoteInfoBean(long editTime, String content, boolean isAlart, long alartTime, boolean isAlartFloat) {
        this.editTime = editTime;
        this.content = content;
        this.isAlart = isAlart;
        this.alartTime = alartTime;

        this.isAlartFloat = isAlartFloat;
    }

    @Override
    public String toString() {
        // isAlartFloat is not included in this text.
        return "NoteInfoBean{" +
                "id=" + id +
                ", editTime=" + editTime +
                ", content='" + content + '\'' +
                ", isAlart=" + isAlart +
                ", alartTime=" + alartTime +
                '}';
    }
}
