/*
 * Base of the share targets: subclasses fill content, img and link before the target is shown or
 * handed on, and implement share plus the two resource ids for the dialog row.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;

import java.io.Serializable;

/**
 * One share target: its row in the share dialog (icon, label) and how it shares. Serializable, so
 * ShareActivity can be handed the target as the "share" extra.
 */
public abstract class ShareType implements Serializable {

    protected String content;
    protected String img;
    // Appended to the content by the weibo targets; WeChat link shares point at it.
    protected String link = "";

    /**
     * Starts the share from the given activity, which the share may use to open other screens or
     * the target app.
     */
    public abstract void share(Activity act);

    /**
     * Both getters return resource ids, a drawable and a string, not loaded resources.
     */
    public abstract int getShareIcon();

    public abstract int getShareDes();
}
