package com.zoho.desk.asap.kb.entities;

/**
 * A knowledge base article as the portal hands it over, converted with Gson.
 * likeOrDislike is the signed-in user's vote: 0 none, 1 liked, 2 disliked.
 */
public class KBArticleEntity {

    private String id;
    private String title;
    private String answer;
    private String categoryId;
    private String rootCategoryId;
    private String locale;
    private String createdTime;
    private String modifiedTime;
    private long likeCount;
    private int likeOrDislike;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public String getLocale() {
        return locale;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public int getLikeOrDislike() {
        return likeOrDislike;
    }
}
