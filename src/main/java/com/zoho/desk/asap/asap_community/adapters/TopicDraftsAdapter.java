/*
 * Keeps the drafts in a public list and binds each one into a layout_topic_draft_item row with its
 * subject and a type icon from CommunityIconUtil. A tap on a row sends the draft id to the
 * listener; a tap on its delete icon sends the id and the position the row was bound at. The item
 * count adds one row while isLoading() is true, and position topics.size() reports view type 102,
 * so three drafts while loading give four items, the last of type 102.
 */
package com.zoho.desk.asap.asap_community.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.asap.asap_community.R;
import com.zoho.desk.asap.asap_community.entities.CommunityTopicEntity;
import com.zoho.desk.asap.asap_community.utils.CommunityFragmentContract;
import com.zoho.desk.asap.asap_community.utils.CommunityIconUtil;
import com.zoho.desk.asap.common.adapters.DeskLoadmoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts list of the add/edit topic screen: one row a draft with its type icon and subject;
 * tapping a row opens the draft, its delete icon deletes it.
 */
public class TopicDraftsAdapter extends DeskLoadmoreAdapter {

    /**
     * Public so that callers such as the delete observer can remove entries directly, then send
     * the matching notification themselves.
     */
    public List<CommunityTopicEntity> topics = new ArrayList<>();
    public CommunityFragmentContract.TopicDraftsListAdapterContract listener;
    /**
     * Defaults to the shared instance; only the list-taking constructor replaces it.
     */
    private CommunityIconUtil iconUtil = CommunityIconUtil.getInstance();

    /**
     * Passes null as both the RecyclerView and the load-more listener to the base adapter, so this
     * form is built without a list to attach to.
     */
    public TopicDraftsAdapter(List<CommunityTopicEntity> topics, CommunityIconUtil iconUtil) {
        super(null, null);
        this.topics = topics;
        this.iconUtil = iconUtil;
    }

    public TopicDraftsAdapter(RecyclerView recyclerView, DeskLoadmoreAdapter.OnLoadMoreListener onLoadMoreListener, Context context) {
        super(recyclerView, onLoadMoreListener);
    }

    public void setOnDraftsItemListener(CommunityFragmentContract.TopicDraftsListAdapterContract listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference without notifying; the caller must refresh the view, as the
     * drafts observer does after attaching the adapter.
     */
    public void setTopics(List<CommunityTopicEntity> topics) {
        this.topics = topics;
    }

    /**
     * Appends to the current list and redraws every row.
     */
    public void addTopics(List<CommunityTopicEntity> moreTopics) {
        topics.addAll(moreTopics);
        notifyDataSetChanged();
    }

    /**
     * Removes without notifying, so the caller must send the removal notification itself.
     */
    public void removeItemAtIndex(int index) {
        topics.remove(index);
    }

    @Override
    public int getItemCount() {
        // For example, five drafts give 5, or 6 while loading.
        return topics.size() + (isLoading() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position topics.size(), the slot just past the last draft, is type 102; every draft
        // row is type 0.
        return position == topics.size() ? 102 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_draft_item, parent, false)) {
        };
    }

    @Override
    public void onBindNormalItemView(RecyclerView.ViewHolder holder, final int position) {
        // The topic and the position are captured at bind time; after a removal, rows keep stale
        // positions until they are rebound.
        final CommunityTopicEntity topic = topics.get(position);
        ((TextView) holder.itemView.findViewById(R.id.desk_community_draft_subject)).setText(topic.getSubject());
        ((ImageView) holder.itemView.findViewById(R.id.desk_community_draft_type)).setImageDrawable(
                iconUtil.getTopicTypeIcon(holder.itemView.getContext(), topic.getType()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDraftsListItemClicked(topic.getId());
            }
        });
        holder.itemView.findViewById(R.id.desk_community_draft_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured at bind, which the delete path uses to
                // remove this entry from topics.
                listener.onDraftsItemDeleteClicked(topic.getId(), position);
            }
        });
    }
}
