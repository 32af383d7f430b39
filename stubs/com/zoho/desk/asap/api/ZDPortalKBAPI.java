/*
 * Stand-in for the portal API client's knowledge base calls (not the maker's code): serves each
 * call from the "articles" list of the portal in memory (Portal) and changes that list on votes
 * and feedback. An article there has id, permalink, locale, title, answer, categoryId,
 * rootCategoryId, createdTime, modifiedTime, likeCount, dislikeCount, likeOrDislike (the signed-in
 * user's vote: 0 none, 1 like, 2 dislike), attachments, related (ids of its related articles) and
 * feedback (the texts sent). Each id is one article in one locale, so the locales the calls are
 * given are not matched. Callbacks run on the calling thread.
 */
package com.zoho.desk.asap.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.util.Portal;

import java.util.HashMap;
import java.util.List;

public final class ZDPortalKBAPI {

    private ZDPortalKBAPI() {
    }

    /** The first article whose member has that value, or null. */
    private static JsonObject article(String member, String value) {
        for (JsonElement element : Portal.list("articles")) {
            if (value != null && value.equals(Portal.string(element.getAsJsonObject(), member))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static long number(JsonObject article, String member) {
        return article.has(member) ? article.get(member).getAsLong() : 0;
    }

    private static ZDPortalException notFound() {
        return new ZDPortalException(404, "The article does not exist");
    }

    private static void answer(ZDPortalCallback.KBArticleCallback callback, JsonObject article) {
        if (article == null) {
            callback.onException(notFound());
        } else {
            callback.onArticleDownloaded(article.deepCopy());
        }
    }

    public static void getArticle(ZDPortalCallback.KBArticleCallback callback, String articleId) {
        answer(callback, article("id", articleId));
    }

    public static void getArticleByPermalink(ZDPortalCallback.KBArticleCallback callback, String permalink) {
        answer(callback, article("permalink", permalink));
    }

    /** Counts the signed-in user's vote on the article and hands the article back; a second vote is refused. */
    public static void voteArticle(ZDPortalCallback.KBArticleCallback callback, String articleId, boolean like, String locale) {
        JsonObject article = article("id", articleId);
        if (article == null || number(article, "likeOrDislike") != 0) {
            callback.onException(article == null ? notFound() : new ZDPortalException(409, "You have already voted on this article"));
            return;
        }
        String count = like ? "likeCount" : "dislikeCount";
        article.addProperty(count, number(article, count) + 1);
        article.addProperty("likeOrDislike", like ? 1 : 2);
        callback.onArticleDownloaded(article.deepCopy());
    }

    /** Adds the text to the article's feedback. */
    public static void postArticleFeedback(ZDPortalCallback.KBFeedbackCallback callback, String articleId, String feedback) {
        JsonObject article = article("id", articleId);
        if (article == null) {
            callback.onException(notFound());
            return;
        }
        if (!article.has("feedback")) {
            article.add("feedback", new JsonArray());
        }
        article.getAsJsonArray("feedback").add(feedback);
        callback.onFeedbackSent();
    }

    public static void getArticleAttachments(ZDPortalCallback.KBAttachmentsCallback callback, String articleId, String locale,
                                             HashMap<String, String> params) {
        JsonObject article = article("id", articleId);
        if (article == null) {
            callback.onException(notFound());
            return;
        }
        JsonElement attachments = article.has("attachments") ? article.get("attachments") : new JsonArray();
        List<ASAPAttachment> list = new Gson().fromJson(attachments, new TypeToken<List<ASAPAttachment>>() {
        }.getType());
        callback.onAttachmentsDownloaded(list);
    }

    /** The article's related articles that are under the root category params name as "categoryId". */
    public static void getRelatedArticles(String articleId, String locale, ZDPortalCallback.KBArticlesCallback callback,
                                          HashMap<String, String> params) {
        JsonObject article = article("id", articleId);
        if (article == null) {
            callback.onException(notFound());
            return;
        }
        JsonArray related = new JsonArray();
        if (article.has("related")) {
            for (JsonElement id : article.getAsJsonArray("related")) {
                JsonObject other = article("id", id.getAsString());
                if (other != null && params.get("categoryId").equals(Portal.string(other, "rootCategoryId"))) {
                    related.add(other.deepCopy());
                }
            }
        }
        callback.onArticlesDownloaded(related);
    }
}
