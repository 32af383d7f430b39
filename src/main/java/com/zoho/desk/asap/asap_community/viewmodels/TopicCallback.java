/*
 * Reports the result of a single-topic portal call into one LiveData. Success parses the JSON with
 * the view model's Gson into a CommunityTopicEntity. A failure passes the exception on, so each
 * call sets the value exactly once, in either form.
 */
package com.zoho.desk.asap.asap_community.viewmodels;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.asap_community.entities.CommunityTopicEntity;
import com.zoho.desk.asap.common.utils.DeskModelWrapper;

/**
 * Hands the topic a call returns (moved, added or updated), or the portal's refusal, to liveData.
 */
public final class TopicCallback implements ZDPortalCallback.CommunityTopicCallback {

    /**
     * Held only to reuse its Gson for parsing.
     */
    final AddEditTopicViewModel viewModel;
    final MutableLiveData<DeskModelWrapper<CommunityTopicEntity>> liveData;

    public TopicCallback(AddEditTopicViewModel viewModel, MutableLiveData<DeskModelWrapper<CommunityTopicEntity>> liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public void onTopicDownloaded(JsonObject topic) {
        // Success: the entity with a null exception.
        liveData.setValue(new DeskModelWrapper<>(viewModel.gson.fromJson(topic, CommunityTopicEntity.class), null));
    }

    @Override
    public void onException(ZDPortalException exception) {
        // Failure: null data with the exception. The explicit type argument is needed because null
        // gives nothing to infer from.
        liveData.setValue(new DeskModelWrapper<CommunityTopicEntity>(null, exception));
    }
}
