/*
 * An immutable set of four permission flags, fixed at construction and read through getters.
 * TicketConfigManager holds one instance for the ticket screens.
 */
package com.zoho.desk.asap.asap_tickets.utils;

/**
 * What the host app allows on its tickets.
 */
public class ZDPTicketConfiguration {

    private final boolean ticketUpdateAllowed;
    private final boolean replyAllowed;
    private final boolean commentEditAllowed;
    private final boolean commentDeleteAllowed;

    /**
     * All four parameters are booleans, so swapping two still compiles. The order must be update,
     * reply, comment edit, comment delete.
     */
    public ZDPTicketConfiguration(boolean ticketUpdateAllowed, boolean replyAllowed, boolean commentEditAllowed, boolean commentDeleteAllowed) {
        this.ticketUpdateAllowed = ticketUpdateAllowed;
        this.replyAllowed = replyAllowed;
        this.commentEditAllowed = commentEditAllowed;
        this.commentDeleteAllowed = commentDeleteAllowed;
    }

    public boolean isTicketUpdateAllowed() {
        return ticketUpdateAllowed;
    }

    public boolean isReplyAllowed() {
        return replyAllowed;
    }

    public boolean isCommentEditAllowed() {
        return commentEditAllowed;
    }

    public boolean isCommentDeleteAllowed() {
        return commentDeleteAllowed;
    }
}
