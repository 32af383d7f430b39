/*
 * Holds the repository and the LiveData of the article and its attachments as public fields that
 * the screen sets and reads, so they outlive configuration changes. vote forwards to the
 * repository and returns a new LiveData on each call instead of updating articleLiveData.
 */
package com.zoho.desk.asap.kb.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.zoho.desk.asap.common.utils.DeskModelWrapper;
import com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.repositories.ArticleRepository;

import java.util.List;

/** What the article screen has loaded; it outlives the screen's views. */
public class DeskKBArticleDetailsViewModel extends ViewModel {

    /**
     * Not created here; it has to be set before vote is called.
     */
    public ArticleRepository articleRepository;
    public LiveData<DeskModelWrapper<KBArticleEntity>> articleLiveData;
    public LiveData<List<KBArticleAttachmentEntity>> attachmentsLiveData;

    public LiveData<DeskModelWrapper<KBArticleEntity>> vote(String articleId, boolean like, String locale) {
        return articleRepository.vote(articleId, like, locale);
    }
}
