package com.zoho.desk.asap.asap_community.utils;

import android.content.Context;

/**
 * What the community's lists ask of the screen that shows them.
 */
public interface CommunityFragmentContract {

    /** The screen holding the drafts list; the view model also reads files through its context. */
    interface TopicDraftsListAdapterContract {
        void onDraftsListItemClicked(String draftId);

        void onDraftsItemDeleteClicked(String topicId, int position);

        Context getApplicationContext();
    }
}
