package com.zoho.desk.asap.asap_community.entities;

/**
 * A community category: a department (no parent) or a sub-category of one.
 */
public class CommunityCategoryEntity {

    private String id;
    private String name;
    private boolean isLocked;
    private String parentCategoryId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }
}
