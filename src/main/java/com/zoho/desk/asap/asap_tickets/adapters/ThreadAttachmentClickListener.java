/*
 * Click handler for a thread's attachment indicator that scrolls the adapter's list to that
 * thread's adapter position, header row included.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import android.view.View;

final class ThreadAttachmentClickListener implements View.OnClickListener {
    final TicketDetailsAdapter adapter;
    final int position;

    ThreadAttachmentClickListener(TicketDetailsAdapter ticketDetailsAdapter, int position) {
        adapter = ticketDetailsAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.recyclerView.scrollToPosition(position);
    }
}
