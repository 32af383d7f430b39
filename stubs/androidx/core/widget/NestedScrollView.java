/* Stand-in for AndroidX's NestedScrollView: the framework ScrollView; b(x, y) smooth-scrolls. */
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void b(int x, int y) {
        smoothScrollTo(x, y);
    }
}
