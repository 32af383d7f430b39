/*
 * Plain holder for a community topic or draft: its id, subject, type, category id, content, tags
 * and attachments, readable only through getters, since the class declares no setters.
 */
package com.zoho.desk.asap.asap_community.entities;

import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.CommunityTopicTag;

import java.util.ArrayList;

/**
 * A community topic or draft as the screens use it.
 */
public class CommunityTopicEntity {

    private String id;
    private String subject;
    private String type;
    private String categoryId;
    private String content;
    /**
     * Tags and attachments start as empty lists, so their getters return an empty list rather than
     * null unless the fields are overwritten.
     */
    private ArrayList<CommunityTopicTag> tags = new ArrayList<>();
    private ArrayList<ASAPAttachment> attachments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<CommunityTopicTag> getTags() {
        return tags;
    }

    public ArrayList<ASAPAttachment> getAttachments() {
        return attachments;
    }
}
