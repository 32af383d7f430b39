/*
 * Stand-in for AndroidX's RecyclerView (the served AAR is on no class path): a vertical container
 * that creates and binds one holder per row, without recycling. After the adapter is set, and after
 * each notify call of its adapter, the rows are bound again on the next pass of the main looper, as
 * a layout pass would; a row keeps its holder while its view type stays the same. j(i) scrolls row
 * i to the top. Not AndroidX's code.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private boolean bindPending;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // Rows are always laid out vertically here, whatever the manager.
    }

    public void setItemViewCacheSize(int size) {
        // Every row stays created here, so there is no cache to size.
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            adapter.onAttachedToRecyclerView(this);
            requestBind();
        }
    }

    /** Scrolls so that the row at the position is at the top. */
    public void scrollToPosition(int position) {
        if (position >= 0 && position < getChildCount()) {
            scrollTo(0, getChildAt(position).getTop());
        }
    }

    /** Binds the rows on the next pass of the main looper, as a layout pass would. */
    void requestBind() {
        if (!bindPending) {
            bindPending = true;
            post(new Runnable() {
                @Override
                public void run() {
                    bindPending = false;
                    bindRows();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void bindRows() {
        if (adapter == null) {
            return;
        }
        int position = 0;
        for (; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.itemViewType != type) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
                if (position < holders.size()) {
                    holders.set(position, holder);
                    removeViewAt(position);
                } else {
                    holders.add(holder);
                }
                addView(holder.itemView, position);
            }
            adapter.onBindViewHolder(holder, position);
        }
        while (holders.size() > position) {
            holders.remove(holders.size() - 1);
            removeViewAt(getChildCount() - 1);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        private void changed() {
            if (recyclerView != null) {
                recyclerView.requestBind();
            }
        }

        public final void notifyDataSetChanged() {
            changed();
        }

        public final void notifyItemChanged(int position) {
            changed();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            changed();
        }

        public final void notifyItemInserted(int position) {
            changed();
        }

        public final void notifyItemRemoved(int position) {
            changed();
        }
    }
}
