/*
 * Opens the comment's popup menu when the more-action icon is tapped; the adapter adds the menu's
 * items and item listener before this is attached.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

final class CommentMoreListener implements View.OnClickListener {
    final TicketDetailsAdapter adapter;
    final PopupMenu menu;

    CommentMoreListener(TicketDetailsAdapter ticketDetailsAdapter, PopupMenu popupMenu) {
        adapter = ticketDetailsAdapter;
        menu = popupMenu;
    }

    @Override
    public final void onClick(View v) {
        menu.show();
    }
}
