package com.zoho.desk.asap.asap_community.activities;

import com.zoho.desk.asap.asap_community.adapters.TopicDraftsAdapter;

final class AddEditTopicActivity$14$1$1 implements Runnable {
    AddEditTopicActivity$14$1$1(AddEditTopicActivity$14$1 activity$14$1$1, TopicDraftsAdapter adapter) {
        this.host = activity$14$1$1;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Rebinds rows from the removed position onward so their bound positions match the
        // shortened list.
        adapter.notifyItemRangeChanged(host.parent.position, adapter.getItemCount());
    }

    final TopicDraftsAdapter adapter;

    final AddEditTopicActivity$14$1 host;
}
