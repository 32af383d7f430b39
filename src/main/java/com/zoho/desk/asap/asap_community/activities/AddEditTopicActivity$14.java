package com.zoho.desk.asap.asap_community.activities;

import android.content.DialogInterface;

final class AddEditTopicActivity$14 implements DialogInterface.OnClickListener {
    AddEditTopicActivity$14(AddEditTopicActivity activity, String str, int i) {
        this.activity = activity;
        this.id = str;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The activity is the lifecycle owner; position is kept so the row can be removed once
        // deletion reports success.
        activity.topicDetailsViewModel.deleteTopic(id).observe(activity, new AddEditTopicActivity$14$1(this));
    }

    final AddEditTopicActivity activity;
    final String id;
    final int position;
}
