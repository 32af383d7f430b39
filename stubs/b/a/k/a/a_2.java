/* Stand-in for AndroidX's AppCompatResources under its short name: c(context, id) gets a drawable. */
package b.a.k.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class a_2 {

    public static Drawable c(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
