/*
 * Stand-in for the portal API's callbacks. The API stand-in calls them on the calling thread. Not
 * the maker's code.
 */
package com.zoho.desk.asap.api;

public interface ZDPortalCallback {

    /** Told when the portal refuses a call. */
    void onException(ZDPortalException exception);

    interface OAuthTokenCallback {
        void onTokenFetched(String token);

        void onTokenFetchFailed();
    }
}
