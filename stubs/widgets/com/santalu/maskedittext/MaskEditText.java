package com.santalu.maskedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the MaskEditText widget library, which no registry here serves: an EditText whose
 * getRawText() gives what was typed without a mask's own separators (spaces, dashes, brackets).
 */
public class MaskEditText extends AppCompatEditText {

    public MaskEditText(Context context) {
        super(context);
    }

    public MaskEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getRawText() {
        return getText() == null ? "" : getText().toString().replaceAll("[^0-9A-Za-z]", "");
    }
}
