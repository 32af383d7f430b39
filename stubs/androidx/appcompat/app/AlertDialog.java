/*
 * Stand-in for AndroidX's AlertDialog over the framework one. The Builder's short names: b(title)
 * setTitle, a() create, c() show. Not AndroidX's code.
 */
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }

        public Builder b(CharSequence title) {
            setTitle(title);
            return this;
        }

        public android.app.AlertDialog a() {
            return create();
        }

        public android.app.AlertDialog c() {
            return show();
        }
    }
}
