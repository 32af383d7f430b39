package com.zoho.desk.asap.asap_tickets.utils;

import android.widget.TextView;

import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;

import java.util.List;

/**
 * What the ticket adapters ask of the screens that host them.
 */
public interface TicketsFragmentContract {

    interface ListFragmentAdapterContract {
        void deleteComment(String ticketId, String commentId, int conversationIndex);

        /** replyType 0 replies to a thread, 1 is a comment; isEdit 1 edits the entity itself. */
        void callReply(TicketConversationEntity entity, int replyType, int isEdit, int position);

        void getThread(int conversationIndex, int position, String ticketId, String threadId);

        void sendDraft(String ticketId, String threadId, String content, List<ASAPAttachment> attachments, int position);

        void updatePriority(String ticketId, String priority, TextView priorityView);
    }

    interface DetailsActivityContract {
    }
}
