/*
 * Handles the edit and delete items of a comment's popup menu by passing them to the adapter's
 * list fragment listener. When that listener is null it does nothing, and every click is reported
 * as consumed.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;

final class CommentMenuListener implements PopupMenu.OnMenuItemClickListener {
    final TicketDetailsAdapter adapter;
    final TicketCommentEntity commentEntity;
    final int position;
    final TicketConversationEntity entity;

    CommentMenuListener(TicketDetailsAdapter ticketDetailsAdapter, TicketCommentEntity ticketCommentEntity, int position, TicketConversationEntity ticketConversationEntity) {
        adapter = ticketDetailsAdapter;
        commentEntity = ticketCommentEntity;
        this.position = position;
        entity = ticketConversationEntity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.delete) {
            if (adapter.listFragmentListener != null) {
                // Needs adapter.ticket to be non-null, since its id is read here; position - 1
                // drops the header row to give the conversation index.
                adapter.listFragmentListener.deleteComment(adapter.ticket.getId(), commentEntity.getId(), position - 1);
            }
        } else if (menuItem.getItemId() == R.id.edit) {
            if (adapter.listFragmentListener != null) {
                // The 1,1 flags here differ from the 0,0 a thread tap sends and the 0,1 the draft
                // thread menu sends for edit.
                adapter.listFragmentListener.callReply(entity, 1, 1, position);
            }
        }
        return true;
    }
}
