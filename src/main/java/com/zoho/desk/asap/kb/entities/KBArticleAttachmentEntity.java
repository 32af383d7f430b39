package com.zoho.desk.asap.kb.entities;

/**
 * An attachment of a knowledge base article. Its fields carry the names of ASAPAttachment's, so
 * that the two convert into each other with Gson.
 */
public class KBArticleAttachmentEntity {

    private String id;
    private String name;
    private String size;
    private String href;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
