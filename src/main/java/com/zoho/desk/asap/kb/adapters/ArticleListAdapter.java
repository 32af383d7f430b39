/*
 * A DeskLoadmoreAdapter over a list of KBArticleEntity. The screen hands the list in with setData,
 * which redraws the whole list. Each row is a TextView showing the title. A tap reports the
 * article to the screen's listener and, when an activity contract is set, asks the activity to
 * open it.
 */
package com.zoho.desk.asap.kb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.asap.common.adapters.DeskLoadmoreAdapter;
import com.zoho.desk.asap.kb.R;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.utils.KBFragmentContract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of knowledge base articles, one title a row. A tapped row is told to the screen's
 * listener and, when the activity contract is set, opened by the activity.
 */
public class ArticleListAdapter extends DeskLoadmoreAdapter {

    /**
     * Must be set before a row is tapped, because the click handler calls it without a null check.
     */
    public KBFragmentContract.ListFragmentAdapterContract kbListAdapterListener;
    /**
     * Optional: when it is null, a tap only reaches kbListAdapterListener.
     */
    public KBFragmentContract.ListFragmentActivityContract kbFragmentContract;
    private final Context context;
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private ArrayList<KBArticleEntity> articles = new ArrayList<>();

    public ArticleListAdapter(RecyclerView recyclerView, OnLoadMoreListener loadMoreListener, Context context) {
        super(recyclerView, loadMoreListener);
        this.context = context;
    }

    /** Shows the articles; this list has no use for the map. */
    public void setData(ArrayList articles, HashMap extras) {
        // The given list is kept by reference, so later changes to it show after the next notify.
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Only the articles are counted; the base class still asks for more when the last article
        // is bound.
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalItemViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast to TextView on binding, so the row layout's root must be a
        // TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_kb_article_holder, parent, false)) {
        };
    }

    @Override
    public void onBindNormalItemView(RecyclerView.ViewHolder holder, int position) {
        final KBArticleEntity article = articles.get(position);
        ((TextView) holder.itemView).setText(article.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen's listener is told first, then the activity opens the article.
                kbListAdapterListener.onArticleItemClicked(article.getId(), article.getTitle());
                if (kbFragmentContract != null) {
                    kbFragmentContract.openArticle(article.getId(), article.getTitle());
                }
            }
        });
    }
}
