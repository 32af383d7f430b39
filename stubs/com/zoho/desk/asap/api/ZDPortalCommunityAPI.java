/*
 * Stand-in for the portal API's community calls (the portal's server is not rebuilt): each call is
 * served from the portal held in memory (Portal.data(): lists "categories", "topics", "uploads")
 * and changes it as the server would. Callbacks run on the calling thread. Not the maker's code.
 */
package com.zoho.desk.asap.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.util.Portal;

import java.util.HashMap;

public final class ZDPortalCommunityAPI {

    private ZDPortalCommunityAPI() {
    }

    /**
     * Every category: departments, and sub-categories naming their department in parentCategoryId.
     * Refused for a portal without a community (no "categories" list).
     */
    public static void getCategories(ZDPortalCallback.CommunityCategoriesCallback callback) {
        if (!Portal.data().has("categories")) {
            callback.onException(new ZDPortalException(404, "The portal has no community"));
            return;
        }
        callback.onCategoriesDownloaded(Portal.list("categories").deepCopy());
    }

    /** Draft topics from the 1-based position from, at most limit of them, with the total count. */
    public static void getDraftTopics(ZDPortalCallback.CommunityTopicsCallback callback, int from, int limit) {
        JsonArray drafts = new JsonArray();
        for (JsonElement topic : Portal.list("topics")) {
            if (isDraft(topic.getAsJsonObject())) {
                drafts.add(topic.deepCopy());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from - 1; i >= 0 && i < drafts.size() && page.size() < limit; i++) {
            page.add(drafts.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", page);
        result.addProperty("count", drafts.size());
        callback.onTopicsDownloaded(result);
    }

    public static void getTopicDetails(ZDPortalCallback.CommunityTopicCallback callback, String topicId) {
        JsonObject topic = Portal.find("topics", topicId);
        if (topic == null) {
            callback.onException(new ZDPortalException(404, "No topic " + topicId));
        } else {
            callback.onTopicDownloaded(topic.deepCopy());
        }
    }

    /**
     * Adds a topic from data: subject, content, type, categoryId, isDraft, tags (names) and
     * attachmentIds (ids of uploads). Refused without a subject, in a category that is missing or
     * locked, or with a type the portal does not allow.
     */
    public static void addTopic(ZDPortalCallback.CommunityTopicCallback callback, JsonObject data) {
        String refusal = checkCategory(Portal.string(data, "categoryId"));
        if (refusal == null && isBlank(Portal.string(data, "subject"))) {
            refusal = "A topic needs a subject";
        }
        JsonArray types = Portal.object("settings").getAsJsonArray("communityTypes");
        if (refusal == null && types != null && !types.contains(data.get("type"))) {
            refusal = "Topic type not allowed: " + Portal.string(data, "type");
        }
        if (refusal != null) {
            callback.onException(new ZDPortalException(422, refusal));
            return;
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("id", nextId("topics", 6000000001L));
        topic.add("tags", new JsonArray());
        topic.add("attachments", new JsonArray());
        fill(topic, data);
        Portal.list("topics").add(topic);
        callback.onTopicDownloaded(topic.deepCopy());
    }

    /** Changes the topic's members that data names, as addTopic takes them. */
    public static void updateTopic(ZDPortalCallback.CommunityTopicCallback callback, String topicId, JsonObject data) {
        JsonObject topic = Portal.find("topics", topicId);
        String refusal = topic == null ? "No topic " + topicId
                : data.has("subject") && isBlank(Portal.string(data, "subject")) ? "A topic needs a subject" : null;
        if (refusal != null) {
            callback.onException(new ZDPortalException(422, refusal));
            return;
        }
        fill(topic, data);
        callback.onTopicDownloaded(topic.deepCopy());
    }

    /** Moves a topic to another unlocked category; params are extra query parameters (none needed). */
    public static void moveTopic(ZDPortalCallback.CommunityTopicCallback callback, String topicId, String categoryId, HashMap<String, String> params) {
        JsonObject topic = Portal.find("topics", topicId);
        String refusal = topic == null ? "No topic " + topicId : checkCategory(categoryId);
        if (refusal != null) {
            callback.onException(new ZDPortalException(422, refusal));
            return;
        }
        topic.addProperty("categoryId", categoryId);
        callback.onTopicDownloaded(topic.deepCopy());
    }

    public static void deleteTopic(ZDPortalCallback.CommunityTopicDeleteCallback callback, String topicId) {
        JsonObject topic = Portal.find("topics", topicId);
        if (topic == null) {
            callback.onException(new ZDPortalException(404, "No topic " + topicId));
            return;
        }
        Portal.list("topics").remove(topic);
        callback.onTopicDeleted();
    }

    /** Stores an uploaded file in the portal's "uploads"; refused for an empty file or a stranger's token. */
    public static void uploadAttachment(ZDPortalCallback.UploadAttachmentCallback callback, String token, String fileName, byte[] content) {
        String refusal = !String.valueOf(token).equals(Portal.string(Portal.object("user"), "token")) ? "Not signed in"
                : content.length == 0 ? "The file " + fileName + " is empty" : null;
        if (refusal != null) {
            callback.onException(new ZDPortalException(422, refusal));
            return;
        }
        JsonObject upload = new JsonObject();
        String id = nextId("uploads", 9100000001L);
        upload.addProperty("id", id);
        upload.addProperty("name", fileName);
        upload.addProperty("size", String.valueOf(content.length));
        upload.addProperty("href", "http://127.0.0.1:1/uploads/" + id);
        Portal.list("uploads").add(upload);
        callback.onAttachmentUploaded(upload.deepCopy());
    }

    private static void fill(JsonObject topic, JsonObject data) {
        for (String member : new String[]{"subject", "content", "type", "categoryId", "isDraft"}) {
            if (data.has(member) && !data.get(member).isJsonNull()) {
                topic.add(member, data.get(member));
            }
        }
        if (data.has("tags")) {
            JsonArray tags = new JsonArray();
            for (JsonElement name : data.getAsJsonArray("tags")) {
                JsonObject tag = new JsonObject();
                tag.add("name", name);
                tags.add(tag);
            }
            topic.add("tags", tags);
        }
        if (data.has("attachmentIds")) {
            JsonArray attachments = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("attachmentIds")) {
                JsonObject upload = Portal.find("uploads", id.getAsString());
                JsonElement attachment = upload != null ? upload.deepCopy() : findAttachment(topic, id.getAsString());
                if (attachment != null) {
                    attachments.add(attachment);
                }
            }
            topic.add("attachments", attachments);
        }
    }

    /** An attachment the topic already has (kept when an edit sends its id again), or null. */
    private static JsonElement findAttachment(JsonObject topic, String id) {
        for (JsonElement attachment : topic.getAsJsonArray("attachments")) {
            if (id.equals(Portal.string(attachment.getAsJsonObject(), "id"))) {
                return attachment;
            }
        }
        return null;
    }

    private static String checkCategory(String categoryId) {
        JsonObject category = Portal.find("categories", categoryId);
        if (category == null) {
            return "No category " + categoryId;
        }
        return category.has("isLocked") && category.get("isLocked").getAsBoolean() ? "The category " + categoryId + " is locked" : null;
    }

    private static boolean isDraft(JsonObject topic) {
        return topic.has("isDraft") && topic.get("isDraft").getAsBoolean();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String nextId(String list, long first) {
        long next = first;
        for (JsonElement element : Portal.list(list)) {
            next = Math.max(next, Long.parseLong(Portal.string(element.getAsJsonObject(), "id")) + 1);
        }
        return String.valueOf(next);
    }
}
