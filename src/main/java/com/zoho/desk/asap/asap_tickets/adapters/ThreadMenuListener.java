/*
 * Handles the edit and send-draft items of a draft thread's popup menu. Each item goes to the list
 * fragment listener if one is set, and the click is always reported as consumed.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

final class ThreadMenuListener implements PopupMenu.OnMenuItemClickListener {
    final TicketDetailsAdapter adapter;
    final TicketConversationEntity entity;
    final int position;
    final TicketThreadEntity threadEntity;

    ThreadMenuListener(TicketDetailsAdapter ticketDetailsAdapter, TicketConversationEntity ticketConversationEntity, int position, TicketThreadEntity threadEntity) {
        adapter = ticketDetailsAdapter;
        entity = ticketConversationEntity;
        this.position = position;
        this.threadEntity = threadEntity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.edit) {
            if (adapter.listFragmentListener != null) {
                // Edit sends the 0,1 flags, against 0,0 for a plain thread tap and 1,1 for editing
                // a comment.
                adapter.listFragmentListener.callReply(entity, 0, 1, position);
            }
        } else if (menuItem.getItemId() == R.id.sendDraft) {
            if (adapter.listFragmentListener != null) {
                // Needs adapter.ticket to be non-null. Sends the draft's stored content and
                // attachments together with the raw adapter position, header row included.
                adapter.listFragmentListener.sendDraft(adapter.ticket.getId(), threadEntity.getId(), threadEntity.getContent(), threadEntity.getAttachments(), position);
            }
        }
        return true;
    }
}
