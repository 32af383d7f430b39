package com.zoho.desk.asap.kb.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity;
import com.zoho.desk.asap.kb.utils.KBUtils;

import java.util.List;

/**
 * Callback of an article's attachments: keeps them on the device for the article in the current
 * locale, in place of those kept before, and posts them. A refusal leaves the kept ones shown.
 */
public final class ArticleAttachmentsCallback implements ZDPortalCallback.KBAttachmentsCallback {

    private final ArticleRepository repository;
    private final String articleId;
    private final MutableLiveData<List<KBArticleAttachmentEntity>> liveData;

    public ArticleAttachmentsCallback(ArticleRepository repository, String articleId, MutableLiveData<List<KBArticleAttachmentEntity>> liveData) {
        this.repository = repository;
        this.articleId = articleId;
        this.liveData = liveData;
    }

    @Override
    public void onAttachmentsDownloaded(List<ASAPAttachment> attachments) {
        List<KBArticleAttachmentEntity> entities = repository.gson.fromJson(repository.gson.toJson(attachments),
                new TypeToken<List<KBArticleAttachmentEntity>>() {
                }.getType());
        repository.database.articleAttachmentDao().saveAttachments(articleId,
                KBUtils.getInstance().getLocaleId(repository.context), entities);
        liveData.postValue(entities);
    }

    @Override
    public void onException(ZDPortalException exception) {
    }
}
