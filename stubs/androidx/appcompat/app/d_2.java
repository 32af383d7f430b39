/*
 * Stand-in for the short name of AndroidX's AlertDialog. Its builder a_2 keeps what it is given and
 * makes a d_2 from it: b(View) setView, a(boolean) setCancelable, a(text, listener) the negative
 * button, b(text, listener) the positive button, a() create. Not AndroidX's code.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class d_2 extends AlertDialog {

    protected d_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class a_2 extends AlertDialog.Builder {

        private final int themeResId;
        private View view;
        private boolean cancelable = true;
        private CharSequence title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int themeResId) {
            super(context, themeResId);
            this.themeResId = themeResId;
        }

        @Override
        public a_2 setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        @Override
        public a_2 setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public a_2 b(View view) {
            this.view = view;
            return this;
        }

        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        @Override
        public d_2 a() {
            d_2 dialog = new d_2(getContext(), themeResId);
            dialog.setTitle(title);
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
