/*
 * Holds a conversation thread's fields read-only, next to two mutable view flags. Only showing and
 * loaded have setters. The screen flips them while the thread is displayed, and the other fields
 * come from reflective filling such as JSON parsing.
 */
package com.zoho.desk.asap.asap_tickets.entities;

import com.zoho.desk.asap.api.response.ASAPAttachment;

import java.util.ArrayList;

/**
 * A thread of a ticket's conversation (type "thread"). Whether it is shown expanded, and whether
 * its content is already rendered, is kept with it while the screen shows it.
 */
public class TicketThreadEntity extends TicketConversationEntity {

    private String id;
    private boolean isDraft;
    private String summary;
    private String content;
    /**
     * hasAttach is a separate flag, and attachments has no initializer, so the list can be null.
     */
    private boolean hasAttach;
    private ArrayList<ASAPAttachment> attachments;
    private String fromEmail;
    private Author responder;
    private String responderName;
    private String createdTime;
    private String direction;
    /**
     * transient keeps the view flags out of Java serialization and Gson's default handling. A
     * freshly parsed thread therefore starts collapsed and not loaded.
     */
    private transient boolean showing;
    private transient boolean loaded;

    public String getId() {
        return id;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only these two setters change state after creation.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public boolean hasAttach() {
        return hasAttach;
    }

    public ArrayList<ASAPAttachment> getAttachments() {
        return attachments;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public Author getResponder() {
        return responder;
    }

    public String getResponderName() {
        return responderName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDirection() {
        return direction;
    }
}
