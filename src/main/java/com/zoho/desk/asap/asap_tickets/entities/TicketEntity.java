/*
 * Holds a listed ticket's fields read-only. It has no setters, so values come only from reflective
 * filling such as JSON parsing. All fields are strings, counts and times included.
 */
package com.zoho.desk.asap.asap_tickets.entities;

/**
 * A ticket as the portal lists it.
 */
public class TicketEntity {

    private String id;
    private String ticketNumber;
    private String subject;
    private String status;
    private String priority;
    /**
     * The count is kept as a string, so callers must parse it before doing arithmetic.
     */
    private String threadCount;
    private String channel;
    /**
     * Created and modified times stay in the form received; nothing here parses them.
     */
    private String createdTime;
    private String modifiedTime;
    private String assigneeId;
    private String assigneePhotoURL;

    public String getId() {
        return id;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    public String getPriority() {
        return priority;
    }

    public String getThreadCount() {
        return threadCount;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public String getAssigneePhotoURL() {
        return assigneePhotoURL;
    }
}
