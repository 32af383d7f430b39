/*
 * Runs once the 200 ms delay set after a deletion has passed, rebinding rows from the deleted
 * position to the end so rows that moved up are bound again.
 */
package com.zoho.desk.asap.asap_community.activities;

import com.zoho.desk.asap.asap_community.adapters.TopicDraftsAdapter;

final class DraftRowsRebinder implements Runnable {
    DraftRowsRebinder(DeleteDraftObserver observer, TopicDraftsAdapter adapter) {
        this.host = observer;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyItemRangeChanged(host.parent.position, adapter.getItemCount());
    }

    final TopicDraftsAdapter adapter;

    final DeleteDraftObserver host;
}
