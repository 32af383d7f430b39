/*
 * Deserialises each related article with the repository's Gson, drops the one whose id equals the
 * article being viewed, and posts the rest under one key in a new map. For example, with related
 * ids a1, a2, a3 and articleId a2, the posted list is a1, a3, in the response's order.
 */
package com.zoho.desk.asap.kb.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callback of the related articles of an article: posts them, the article itself left out, as
 * "solutionList". A refusal posts a map without a list.
 */
public final class RelatedArticlesCallback implements ZDPortalCallback.KBArticlesCallback {

    private final ArticleRepository repository;
    private final MutableLiveData<HashMap> liveData;
    /**
     * The id of the article on screen, which is left out of its own related list.
     */
    private final String articleId;

    public RelatedArticlesCallback(ArticleRepository repository, MutableLiveData<HashMap> liveData, String[] searchKeys, String articleId) {
        this.repository = repository;
        this.liveData = liveData;
        this.articleId = articleId;
    }

    @Override
    public void onArticlesDownloaded(JsonArray articles) {
        ArrayList<KBArticleEntity> solutionList = new ArrayList<>();
        for (JsonElement element : articles) {
            KBArticleEntity article = repository.gson.fromJson(element, KBArticleEntity.class);
            if (!article.getId().equals(articleId)) {
                solutionList.add(article);
            }
        }
        // A new map for each response, so observers never share one map between posts.
        HashMap<String, Object> result = new HashMap<>();
        result.put("solutionList", solutionList);
        liveData.postValue(result);
    }

    @Override
    public void onException(ZDPortalException exception) {
        // An empty map rather than null: observers get a value, but it has no solutionList key.
        liveData.postValue(new HashMap());
    }
}
