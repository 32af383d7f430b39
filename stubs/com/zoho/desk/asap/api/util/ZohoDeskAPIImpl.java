/*
 * Stand-in for the portal API client's sign-in (a sign-in service is not rebuilt): hands the token
 * of the signed-in user of the portal file, or fails when nobody is signed in. Not the maker's code.
 */
package com.zoho.desk.asap.api.util;

import android.content.Context;

import com.zoho.desk.asap.api.ZDPortalCallback;

public class ZohoDeskAPIImpl {

    private static final ZohoDeskAPIImpl INSTANCE = new ZohoDeskAPIImpl();

    public static ZohoDeskAPIImpl getInstance(Context context) {
        return INSTANCE;
    }

    public void checkAndFetchOAuth(ZDPortalCallback.OAuthTokenCallback callback) {
        String token = Portal.string(Portal.object("user"), "token");
        if (token == null || token.isEmpty()) {
            callback.onTokenFetchFailed();
        } else {
            callback.onTokenFetched(token);
        }
    }
}
