/* Stand-in for AndroidX's LinearLayoutManager: the stand-in RecyclerView always lays rows out vertically. */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
