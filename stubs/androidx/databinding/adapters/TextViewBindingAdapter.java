/*
 * Stand-in for the data binding runtime's text adapter (androidx.databinding.adapters), which no
 * registry here serves.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Sets the text unless it already shows the same characters, so the cursor is kept. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (!(text instanceof android.text.Spanned) && TextUtils.equals(old, text == null ? "" : text)) {
            return;
        }
        view.setText(text);
    }
}
