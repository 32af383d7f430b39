/*
 * Stand-in for Material's TextInputLayout (the served AAR is on no class path): a vertical
 * LinearLayout around an EditText, which shows the error. Not Material's code.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    public void setError(CharSequence error) {
        getEditText().setError(error);
    }

    public void setErrorEnabled(boolean enabled) {
        if (!enabled) {
            getEditText().setError(null);
        }
    }
}
