package gal.xunta.microtoponimia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Text field of the login, sign-up and password recovery forms; it sits inside a TextInputLayout.
 */
public class BaseTextInputEditText extends TextInputEditText {

    public BaseTextInputEditText(Context context) {
        super(context);
    }

    public BaseTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
