/*
 * Stand-in for AndroidX's AlertDialog over the framework one (the served AAR is on no class path).
 * Its Builder keeps what it is given and makes an AlertDialog of this class from it; show() shows
 * the framework's own dialog, which also lists single-choice items. Not AndroidX's code.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builder setters also reach the framework builder, but create() builds only from the kept values,
 * while show() shows the framework builder's dialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends android.app.AlertDialog.Builder {

        private final int themeResId;
        private View view;
        private boolean cancelable = true;
        private CharSequence title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            this.themeResId = themeResId;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            this.title = title;
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            this.message = message;
            return this;
        }

        @Override
        public Builder setView(View view) {
            super.setView(view);
            this.view = view;
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            this.cancelable = cancelable;
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Unlike AndroidX, which applies every builder setting, this create() drops items, icons,
         * a neutral button and listeners.
         */
        @Override
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(getContext(), themeResId);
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

        /**
         * This returns the framework dialog, not this class as AndroidX's show() does.
         */
        @Override
        public android.app.AlertDialog show() {
            android.app.AlertDialog dialog = super.create();
            dialog.show();
            return dialog;
        }
    }
}
