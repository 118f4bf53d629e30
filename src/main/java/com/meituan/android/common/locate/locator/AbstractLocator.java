/*
 * Holds the single listener; subclasses call it without a null check, so setListener must precede
 * start.
 */
package com.meituan.android.common.locate.locator;

import com.meituan.android.common.locate.Locator;

public abstract class AbstractLocator implements Locator {

    protected LocationListener listener;

    @Override
    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

}
