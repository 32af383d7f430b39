/*
 * Handles taps on a thread's drop-down icon. A draft thread opens its popup menu of edit and
 * send-draft items. Any other thread asks the list fragment listener to start a reply, or nothing
 * happens if no listener is set.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

final class ThreadClickListener implements View.OnClickListener {
    final TicketDetailsAdapter adapter;
    final TicketConversationEntity entity;
    final int position;
    final PopupMenu menu;
    final TicketThreadEntity threadEntity;

    ThreadClickListener(TicketDetailsAdapter ticketDetailsAdapter, TicketThreadEntity ticketThreadEntity, PopupMenu popupMenu, TicketConversationEntity ticketConversationEntity, int position) {
        adapter = ticketDetailsAdapter;
        threadEntity = ticketThreadEntity;
        menu = popupMenu;
        entity = ticketConversationEntity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (threadEntity.isDraft()) {
            menu.show();
        } else if (adapter.listFragmentListener != null) {
            // Passes the raw adapter position, header row included; the 0,0 flags here differ from
            // the 0,1 the draft menu sends for edit.
            adapter.listFragmentListener.callReply(entity, 0, 0, position);
        }
    }
}
