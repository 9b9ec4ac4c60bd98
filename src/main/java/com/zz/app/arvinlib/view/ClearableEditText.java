/*
 * An EditText that shows a light-grey oval as its right compound drawable only while it has focus
 * and holds text. The check runs again on every focus change and every text change. A touch in the
 * right padding strip while the oval shows is consumed, and on release it empties the text, which
 * hides the oval again through onTextChanged.
 */
package com.zz.app.arvinlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear mark on the right, shown while it has text and focus; touching the mark
 * clears the text.
 */
public class ClearableEditText extends EditText {
    private ShapeDrawable mClear;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16 dp becomes pixels by multiplying by the display density: at density 2.0 that is 32
        // px. The bounds must be set because setCompoundDrawables uses them as given.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        mClear = new ShapeDrawable(new OvalShape());
        mClear.getPaint().setColor(Color.LTGRAY);
        mClear.setBounds(0, 0, size, size);
        updateClear();
    }

    private void updateClear() {
        // onTextChanged runs inside the super constructor, before mClear exists
        if (mClear == null) return;
        boolean show = isFocused() && length() > 0;
        // Index 2 is the right drawable. Returning early when it already matches the wanted state
        // avoids resetting the drawables on every keystroke.
        if (show == (getCompoundDrawables()[2] == mClear)) return;
        setCompoundDrawables(null, null, show ? mClear : null, null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the drawable and its padding, so the hit strip runs from
        // the oval's left edge to the view's right edge. Touches there never reach the EditText,
        // so they do not move the cursor.
        if (getCompoundDrawables()[2] == mClear && event.getX() >= getWidth() - getTotalPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
