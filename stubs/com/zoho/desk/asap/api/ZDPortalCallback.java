/*
 * Stand-in for the portal API's callbacks. The API stand-in calls them on the calling thread. Not
 * the maker's code.
 */
package com.zoho.desk.asap.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public interface ZDPortalCallback {

    /** Told when the portal refuses a call. */
    void onException(ZDPortalException exception);

    interface OAuthTokenCallback {
        void onTokenFetched(String token);

        void onTokenFetchFailed();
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
