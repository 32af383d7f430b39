/*
 * Fills the drafts list when the draft query returns. A non-empty result stores its count in
 * alertCount, rebuilds the options menu, and replaces the list's adapter with a new one holding
 * this page of drafts. A null or empty result changes nothing.
 */
package com.zoho.desk.asap.asap_community.activities;

import androidx.lifecycle.Observer;

import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.asap_community.adapters.TopicDraftsAdapter;

final class DraftTopicsObserver implements Observer<DeskTopicsList> {
    DraftTopicsObserver(AddEditTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(DeskTopicsList deskTopicsList) {

        if (deskTopicsList != null && deskTopicsList.getCount() > 0) {
            // alertCount takes getCount(); the delete path then lowers it by one for each removed
            // draft.
            activity.alertCount = deskTopicsList.getCount();
            activity.supportInvalidateOptionsMenu();
            TopicDraftsAdapter draftsAdapter = new TopicDraftsAdapter(activity.draftsRecyclerView, activity.loadMoreListener, activity.getApplicationContext());
            draftsAdapter.listener = activity;
            draftsAdapter.setTopics(deskTopicsList.getData());
            draftsAdapter.setLoadMoreListener(activity.loadMoreListener);
            // A full page of 5 drafts means more may be available.
            draftsAdapter.setHasLoadMoreData(deskTopicsList.getData().size() == 5);
            draftsAdapter.setLoadMoreFinished();
            activity.draftsRecyclerView.setAdapter(draftsAdapter);
            draftsAdapter.notifyDataSetChanged();

        }
    }

    final AddEditTopicActivity activity;
}
