/*
 * Handles the confirm button of a delete-draft dialog. It asks the activity's view model to delete
 * the draft by id and observes the result, with the activity as lifecycle owner and this
 * listener's captured row position.
 */
package com.zoho.desk.asap.asap_community.activities;

import android.content.DialogInterface;

final class DeleteDraftClickListener implements DialogInterface.OnClickListener {
    DeleteDraftClickListener(AddEditTopicActivity activity, String id, int position) {
        this.activity = activity;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.topicDetailsViewModel.deleteTopic(id).observe(activity, new DeleteDraftObserver(this));
    }

    final AddEditTopicActivity activity;
    final String id;
    final int position;
}
