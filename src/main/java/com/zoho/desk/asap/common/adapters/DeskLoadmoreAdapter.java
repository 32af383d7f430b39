package com.zoho.desk.asap.common.adapters;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

/**
 * Base of the lists that load more rows as they are scrolled to their end. Subclasses count the
 * loading row (type 102) while isLoading() and bind their own rows; when the last row is bound and
 * more data is flagged, the loading row is shown and the OnLoadMoreListener is asked for more,
 * until setLoadMoreFinished().
 */
public abstract class DeskLoadmoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** The signed-in user's token, for the avatars the rows load. */
    public String currentToken;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasLoadMoreData;
    private boolean loading;

    public DeskLoadmoreAdapter(RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        ZohoDeskAPIImpl.getInstance(recyclerView == null ? null : recyclerView.getContext()).checkAndFetchOAuth(new ZDPortalCallback.OAuthTokenCallback() {
            @Override
            public void onTokenFetched(String token) {
                currentToken = token;
            }

            @Override
            public void onTokenFetchFailed() {
                currentToken = null;
            }
        });
    }

    public abstract void onBindNormalItemView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateNormalItemViewHolder(ViewGroup parent, int viewType);

    public boolean isLoading() {
        return loading;
    }

    /** These lists show no floating button, so no row is kept free under one. */
    public boolean hasFab() {
        return false;
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setHasLoadMoreData(boolean hasLoadMoreData) {
        this.hasLoadMoreData = hasLoadMoreData;
    }

    public void setLoadMoreFinished() {
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 102) {
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) { };
        }
        return onCreateNormalItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 102) {
            onBindNormalItemView(holder, position);
        }
        if (position == getItemCount() - 1 && hasLoadMoreData && !loading && onLoadMoreListener != null) {
            loading = true;
            // The list may not change while it binds, so the loading row and the request follow.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    onLoadMoreListener.onLoadMore();
                }
            });
        }
    }
}
