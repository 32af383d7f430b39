/*
 * Holds a ticket comment's fields read-only. There are no setters, so values come only from
 * reflective filling such as JSON parsing. The comment's type field is inherited from the
 * conversation base class.
 */
package com.zoho.desk.asap.asap_tickets.entities;

import com.zoho.desk.asap.api.response.ASAPAttachment;

import java.util.ArrayList;

/**
 * A comment of a ticket's conversation (type "comment").
 */
public class TicketCommentEntity extends TicketConversationEntity {

    private String id;
    private Author commenter;
    private String commenterId;
    private String commentedTime;
    private String content;
    /**
     * Starts as an empty list, so getAttachments is non-null unless something assigns null.
     */
    private ArrayList<ASAPAttachment> attachments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public Author getCommenter() {
        return commenter;
    }

    public String getCommenterId() {
        return commenterId;
    }

    public String getCommentedTime() {
        return commentedTime;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<ASAPAttachment> getAttachments() {
        return attachments;
    }
}
