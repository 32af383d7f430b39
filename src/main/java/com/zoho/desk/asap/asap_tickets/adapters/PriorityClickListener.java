/*
 * On a tap of the header's priority text, re-runs bindPriority so dialogBuilder matches the
 * current fields and ticket, then shows the single-choice dialog if one has been built.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import android.view.View;

final class PriorityClickListener implements View.OnClickListener {
    final TicketDetailsAdapter adapter;
    final TicketDetailsAdapter.HeaderViewHolder holder;

    PriorityClickListener(TicketDetailsAdapter ticketDetailsAdapter, TicketDetailsAdapter.HeaderViewHolder headerViewHolder) {
        adapter = ticketDetailsAdapter;
        holder = headerViewHolder;
    }

    @Override
    public final void onClick(View v) {
        adapter.bindPriority(holder.priority);
        if (adapter.dialogBuilder != null) {
            adapter.dialogBuilder.show();
        }
    }
}
