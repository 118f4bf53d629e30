/*
 * Keeps an end-side clear icon in step with the text: onTextChanged shows it only while the text
 * is non-empty, and onTouchEvent treats a release over it as a clear.
 */
package com.solrivex.sport.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear button at its end while it holds text; a tap on it empties the
 * field.
 */
public class ClearButtonEditText extends EditText {
    /**
     * Null during the super constructor, which already calls onTextChanged; set right after.
     */
    private Drawable clear;

    public ClearButtonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's own
        // bounds.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        // Applies the icon to any text set from XML, which arrived while clear was still null.
        onTextChanged(getText(), 0, 0, 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called by the super constructor, before the button exists.
        if (clear != null) {
            // The third slot is the right-hand one; a null there removes the icon.
            setCompoundDrawables(null, null, text.length() > 0 ? clear : null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only a release inside the icon's width from the right padding edge, e.g. width
        // 500, padding 20, icon 48 needs x above 432.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            // Consumes the release, so the EditText does not act on it as well.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
