/* Stand-in for AndroidX's PopupMenu over the framework one: a() getMenu, b() show. Not AndroidX's code. */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public Menu a() {
        return getMenu();
    }

    public void b() {
        show();
    }
}
