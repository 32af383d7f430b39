/*
 * Stand-in for the portal API client's stored preferences: reads the signed-in user and the
 * "settings" of the portal file. Not the maker's code.
 */
package com.zoho.desk.asap.api.util;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class ZohoDeskPrefUtil {

    private static final ZohoDeskPrefUtil INSTANCE = new ZohoDeskPrefUtil();

    public static ZohoDeskPrefUtil getInstance(Context context) {
        return INSTANCE;
    }

    private static String setting(String name) {
        return Portal.string(Portal.object("settings"), name);
    }

    public String getDeskKey() {
        return setting("deskKey");
    }

    public String getCurrentUserID() {
        return Portal.string(Portal.object("user"), "id");
    }

    public String getCommunityDefaultType() {
        return setting("communityDefaultType");
    }

    /** The topic types the portal allows, or null when the portal names none. */
    public JsonArray getCommunityTypes() {
        JsonElement types = Portal.object("settings").get("communityTypes");
        return types != null && types.isJsonArray() ? types.getAsJsonArray() : null;
    }

    public String getKbArticleCSSVersion() {
        return setting("kbArticleCSSVersion");
    }
}
