/*
 * Turns the add/edit topic screen's requests into portal community API calls. Each method creates
 * a fresh MutableLiveData, starts the request with a callback that sets its value, and returns it
 * before any result arrives, so the screen observes it for the outcome. contract must be set
 * before uploadAttachment, which reads the file through it. The Gson instance is shared with
 * TopicCallback for parsing.
 */
package com.zoho.desk.asap.asap_community.viewmodels;

import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalCommunityAPI;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.asap_community.entities.CommunityTopicEntity;
import com.zoho.desk.asap.asap_community.utils.CommunityFragmentContract;
import com.zoho.desk.asap.common.utils.DeskAttachmentModelWrapper;
import com.zoho.desk.asap.common.utils.DeskModelWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The add/edit topic screen's calls: drafts, sending a topic and uploading its attachments.
 */
public class AddEditTopicViewModel extends ViewModel {

    public CommunityFragmentContract.TopicDraftsListAdapterContract contract;
    /**
     * Package-private so TopicCallback can parse topic responses with this same instance.
     */
    final Gson gson = new Gson();

    /** A page of 5 drafts from the 1-based position from, with the total count of drafts. */
    public MutableLiveData<DeskTopicsList> getDraftTopics(int from) {
        final MutableLiveData<DeskTopicsList> drafts = new MutableLiveData<>();
        // from and the page size 5 go last; from 6, for example, asks for drafts six to ten.
        ZDPortalCommunityAPI.getDraftTopics(new ZDPortalCallback.CommunityTopicsCallback() {
            @Override
            public void onTopicsDownloaded(JsonObject topicsList) {
                drafts.setValue(gson.fromJson(topicsList, DeskTopicsList.class));
            }

            @Override
            public void onException(ZDPortalException exception) {
                // No drafts to show: the value stays unset.
            }
        }, from, 5);
        return drafts;
    }

    /** Set (to null) once the draft is deleted. */
    public MutableLiveData<Void> deleteDraftsTopic(String topicId) {
        final MutableLiveData<Void> deleted = new MutableLiveData<>();
        ZDPortalCommunityAPI.deleteTopic(new ZDPortalCallback.CommunityTopicDeleteCallback() {
            @Override
            public void onTopicDeleted() {
                // A Void LiveData carries nothing, but setting null still notifies observers, and
                // that notification is the success signal.
                deleted.setValue(null);
            }

            @Override
            public void onException(ZDPortalException exception) {
                // The draft stays in the list: the value stays unset.
            }
        }, topicId);
        return deleted;
    }

    /** Adds a topic when topicId is null, else updates that topic (categoryId null keeps its category). */
    public MutableLiveData<DeskModelWrapper<CommunityTopicEntity>> addOrUpdateTopic(String topicId, String subject, String content, String type,
                                                                       String categoryId, boolean isDraft, ArrayList<String> tags, ArrayList<String> attachmentIds) {
        MutableLiveData<DeskModelWrapper<CommunityTopicEntity>> result = new MutableLiveData<>();
        JsonObject data = new JsonObject();
        data.addProperty("subject", subject);
        data.addProperty("content", content);
        data.addProperty("type", type);
        // A null categoryId or type is written as a JSON null by addProperty rather than being
        // left out.
        data.addProperty("categoryId", categoryId);
        data.addProperty("isDraft", isDraft);
        // A null tags or attachmentIds list becomes a JSON null through toJsonTree.
        data.add("tags", gson.toJsonTree(tags));
        data.add("attachmentIds", gson.toJsonTree(attachmentIds));
        // Add and update share one TopicCallback type, so both report through the same
        // DeskModelWrapper LiveData.
        if (topicId == null) {
            ZDPortalCommunityAPI.addTopic(new TopicCallback(this, result), data);
        } else {
            ZDPortalCommunityAPI.updateTopic(new TopicCallback(this, result), topicId, data);
        }
        return result;
    }

    /** Uploads the file at fileUri, read through the screen's content resolver. */
    public MutableLiveData<DeskAttachmentModelWrapper> uploadAttachment(String token, Uri fileUri, final int attachIndex) {
        final MutableLiveData<DeskAttachmentModelWrapper> result = new MutableLiveData<>();
        // The whole file is buffered in memory first, because the upload call takes a byte array.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = contract.getApplicationContext().getContentResolver().openInputStream(fileUri)) {
            byte[] buffer = new byte[8192];
            // Reads at most 8192 bytes per call until read returns -1. A 20000-byte file, for
            // example, takes at least three reads.
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A read failure is reported at once, in the same wrapper form as an upload failure.
            // It carries attachIndex, and the portal is never called.
            result.setValue(new DeskAttachmentModelWrapper(null, e, attachIndex));
            return result;
        }
        // The name sent is the URI's last path segment.
        ZDPortalCommunityAPI.uploadAttachment(new ZDPortalCallback.UploadAttachmentCallback() {
            @Override
            public void onAttachmentUploaded(JsonObject attachment) {
                // attachIndex rides along in the wrapper so the screen can match each result to
                // its row when several uploads run at once.
                result.setValue(new DeskAttachmentModelWrapper(gson.fromJson(attachment, ASAPAttachment.class), null, attachIndex));
            }

            @Override
            public void onException(ZDPortalException exception) {
                result.setValue(new DeskAttachmentModelWrapper(null, exception, attachIndex));
            }
        }, token, fileUri.getLastPathSegment(), bytes.toByteArray());
        return result;
    }
}
