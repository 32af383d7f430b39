/*
 * Turns portal responses for single articles into KBArticleEntity objects and posts them through a
 * new LiveData for each call. A fetched article is also saved to the shared DeskKBDatabase, while
 * the article that comes back from a vote is only posted. The Gson instance, context and database
 * are package-visible so that callbacks in this package reuse them.
 */
package com.zoho.desk.asap.kb.repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalKBAPI;
import com.zoho.desk.asap.common.utils.DeskModelWrapper;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;

/** Fetches knowledge base articles from the portal and keeps on the device what the screens need. */
public class ArticleRepository {

    /**
     * Replaced whenever a different application context is passed.
     */
    private static ArticleRepository instance;
    public DeskKBDatabase database;
    final Context context;
    final Gson gson = new Gson();

    /**
     * Called only from getInstance with the application context, so the database singleton is tied
     * to the same context.
     */
    private ArticleRepository(Context context) {
        this.context = context;
        database = DeskKBDatabase.getInstance(context);
    }

    /** One repository per application. */
    public static synchronized ArticleRepository getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ArticleRepository(context.getApplicationContext());
        }
        return instance;
    }

    /** The article by id, or by permalink; its vote status and category are kept on the device. */
    public LiveData<DeskModelWrapper<KBArticleEntity>> getArticle(String idOrPermalink, boolean isPermalink) {
        // Returned at once and still empty; the callback fills it later with postValue, which is
        // usable from any thread.
        MutableLiveData<DeskModelWrapper<KBArticleEntity>> article = new MutableLiveData<>();
        if (isPermalink) {
            // keep is true, so the article is saved on success.
            ZDPortalKBAPI.getArticleByPermalink(articleCallback(article, true), idOrPermalink);
        } else {
            ZDPortalKBAPI.getArticle(articleCallback(article, true), idOrPermalink);
        }
        return article;
    }

    /** Sends the user's vote; the article comes back with the vote counted. */
    public LiveData<DeskModelWrapper<KBArticleEntity>> vote(String articleId, boolean like, String locale) {
        MutableLiveData<DeskModelWrapper<KBArticleEntity>> article = new MutableLiveData<>();
        // keep is false: the voted article is posted but not saved, so the kept vote changes only
        // through updateVoteStatus.
        ZDPortalKBAPI.voteArticle(articleCallback(article, false), articleId, like, locale);
        return article;
    }

    /**
     * Success is posted as (entity, null) and failure as (null, exception), so an observer tells
     * them apart by which half is set.
     */
    private ZDPortalCallback.KBArticleCallback articleCallback(final MutableLiveData<DeskModelWrapper<KBArticleEntity>> liveData, final boolean keep) {
        return new ZDPortalCallback.KBArticleCallback() {
            @Override
            public void onArticleDownloaded(JsonObject article) {
                // Gson fills the entity's fields from the JSON members of the same name; absent
                // members leave the field defaults.
                KBArticleEntity entity = gson.fromJson(article, KBArticleEntity.class);
                if (keep) {
                    database.saveArticle(entity);
                }
                liveData.postValue(new DeskModelWrapper<>(entity, null));
            }

            @Override
            public void onException(ZDPortalException exception) {
                liveData.postValue(new DeskModelWrapper<KBArticleEntity>(null, exception));
            }
        };
    }
}
