/*
 * Stand-in for the portal API's callbacks. The API stand-in calls them on the calling thread. Not
 * the maker's code.
 */
package com.zoho.desk.asap.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.response.ASAPAttachment;

import java.util.List;

public interface ZDPortalCallback {

    /** Told when the portal refuses a call. */
    void onException(ZDPortalException exception);

    interface OAuthTokenCallback {
        void onTokenFetched(String token);

        void onTokenFetchFailed();
    }

    /** A knowledge base article, as the portal's JSON. */
    interface KBArticleCallback extends ZDPortalCallback {
        void onArticleDownloaded(JsonObject article);
    }

    /** A list of knowledge base articles, as the portal's JSON. */
    interface KBArticlesCallback extends ZDPortalCallback {
        void onArticlesDownloaded(JsonArray articles);
    }

    interface KBAttachmentsCallback extends ZDPortalCallback {
        void onAttachmentsDownloaded(List<ASAPAttachment> attachments);
    }

    interface KBFeedbackCallback extends ZDPortalCallback {
        void onFeedbackSent();
    }

    /** The community's categories: departments and their sub-categories. */
    interface CommunityCategoriesCallback extends ZDPortalCallback {
        void onCategoriesDownloaded(JsonArray categories);
    }

    /** A page of topics: "data" holds the page, "count" the total the request matches. */
    interface CommunityTopicsCallback extends ZDPortalCallback {
        void onTopicsDownloaded(JsonObject topicsList);
    }

    /** One topic, as the portal holds it after the call. */
    interface CommunityTopicCallback extends ZDPortalCallback {
        void onTopicDownloaded(JsonObject topic);
    }

    interface CommunityTopicDeleteCallback extends ZDPortalCallback {
        void onTopicDeleted();
    }

    /** The stored attachment: id, name, size and href. */
    interface UploadAttachmentCallback extends ZDPortalCallback {
        void onAttachmentUploaded(JsonObject attachment);
    }
}
