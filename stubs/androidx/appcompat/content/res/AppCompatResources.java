/* Stand-in for AndroidX's AppCompatResources (the served AAR is on no class path). Not AndroidX's code. */
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
