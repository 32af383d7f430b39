package com.zoho.desk.asap.kb.utils;

/** How the knowledge base lists talk to their screen and the screen to its activity. */
public interface KBFragmentContract {

    /** Told by a list adapter what the user tapped. */
    interface ListFragmentAdapterContract {
        void onSearchHistoryItemClicked(String searchedItem);

        void onArticleItemClicked(String articleId, String articleTitle);

        void onCategoryItemClicked(String categoryId, String categoryName);
    }

    /** The activity hosting a knowledge base screen: it opens a tapped article. */
    interface ListFragmentActivityContract {
        void openArticle(String articleId, String articleTitle);
    }
}
