/*
 * Stand-in for the portal's server: the portal held in memory, loaded from a JSON file
 * (stubs/portal.json, or the file the system property "desk.portal.file" names) and changed by the
 * API stand-in's calls. Not the maker's code.
 */
package com.zoho.desk.asap.api.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Portal {

    private static JsonObject data;

    private Portal() {
    }

    /** The portal, read from its file on first use. */
    public static synchronized JsonObject data() {
        if (data == null) {
            String file = System.getProperty("desk.portal.file", "stubs/portal.json");
            try {
                data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the portal file " + file, e);
            }
        }
        return data;
    }

    /** Forgets the portal in memory, so the next call reads its file again. */
    public static synchronized void reset() {
        data = null;
    }

    /** The named object of the portal, or null. */
    public static JsonObject object(String name) {
        JsonElement element = data().get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The named list of the portal; an empty one is added when the portal has none. */
    public static JsonArray list(String name) {
        JsonElement element = data().get(name);
        if (element == null || !element.isJsonArray()) {
            element = new JsonArray();
            data().add(name, element);
        }
        return element.getAsJsonArray();
    }

    /** The string member of an object, or null when it is missing or null. */
    public static String string(JsonObject object, String member) {
        JsonElement element = object == null ? null : object.get(member);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** The first object of the named list whose member "id" is the given id, or null. */
    public static JsonObject find(String list, String id) {
        for (JsonElement element : list(list)) {
            if (element.isJsonObject() && String.valueOf(id).equals(string(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
