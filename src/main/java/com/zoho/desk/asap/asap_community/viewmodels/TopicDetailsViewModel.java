/*
 * Fetches the community categories and a topic's details, and deletes topics. Each method starts a
 * portal call and returns a fresh LiveData that its callback later fills with a DeskModelWrapper.
 * The wrapper holds either the data or the exception. The categories call also writes every
 * category to the local database. database must therefore be set before that callback runs.
 */
package com.zoho.desk.asap.asap_community.viewmodels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalCommunityAPI;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;
import com.zoho.desk.asap.asap_community.entities.CommunityTopicEntity;
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase;
import com.zoho.desk.asap.common.utils.DeskModelWrapper;

import java.util.ArrayList;

/**
 * A topic's details and the community's categories, which it keeps in the local database.
 */
public class TopicDetailsViewModel extends ViewModel {

    public DeskCommunityDatabase database;
    private final Gson gson = new Gson();

    /** The departments; every category is stored in the database for the sub-category lookups. */
    public MutableLiveData<DeskModelWrapper<ArrayList<CommunityCategoryEntity>>> getCategories() {
        final MutableLiveData<DeskModelWrapper<ArrayList<CommunityCategoryEntity>>> departments = new MutableLiveData<>();
        ZDPortalCommunityAPI.getCategories(new ZDPortalCallback.CommunityCategoriesCallback() {
            @Override
            public void onCategoriesDownloaded(JsonArray categories) {
                // The TypeToken keeps the list's element type, which erasure would lose. Without
                // it Gson would not build CommunityCategoryEntity objects.
                ArrayList<CommunityCategoryEntity> all = gson.fromJson(categories, new TypeToken<ArrayList<CommunityCategoryEntity>>() {
                }.getType());
                // The full list, sub-categories included, is stored before filtering. Only
                // top-level ones are returned.
                database.categoryDao().insertCategories(all);
                ArrayList<CommunityCategoryEntity> result = new ArrayList<>();
                for (CommunityCategoryEntity category : all) {
                    // TextUtils.isEmpty treats null and "" alike as having no parent. With A
                    // having no parent and B having parent A, the result is [A].
                    if (TextUtils.isEmpty(category.getParentCategoryId())) {
                        result.add(category);
                    }
                }
                // The returned list holds only the top-level categories.
                departments.setValue(new DeskModelWrapper<>(result, null));
            }

            @Override
            public void onException(ZDPortalException exception) {
                departments.setValue(new DeskModelWrapper<ArrayList<CommunityCategoryEntity>>(null, exception));
            }
        });
        return departments;
    }

    /** The topic as the portal holds it now; forceRefresh is moot as nothing is cached. */
    public MutableLiveData<DeskModelWrapper<CommunityTopicEntity>> getTopicDetails(String topicId, boolean forceRefresh) {
        final MutableLiveData<DeskModelWrapper<CommunityTopicEntity>> topic = new MutableLiveData<>();
        // forceRefresh is not read, so every call goes to the portal.
        ZDPortalCommunityAPI.getTopicDetails(new ZDPortalCallback.CommunityTopicCallback() {
            @Override
            public void onTopicDownloaded(JsonObject data) {
                topic.setValue(new DeskModelWrapper<>(gson.fromJson(data, CommunityTopicEntity.class), null));
            }

            @Override
            public void onException(ZDPortalException exception) {
                topic.setValue(new DeskModelWrapper<CommunityTopicEntity>(null, exception));
            }
        }, topicId);
        return topic;
    }

    /**
     * The wrapper holds true on success and null data with the exception on failure. It never
     * holds false.
     */
    public MutableLiveData<DeskModelWrapper<Boolean>> deleteTopic(String topicId) {
        final MutableLiveData<DeskModelWrapper<Boolean>> deleted = new MutableLiveData<>();
        ZDPortalCommunityAPI.deleteTopic(new ZDPortalCallback.CommunityTopicDeleteCallback() {
            @Override
            public void onTopicDeleted() {
                deleted.setValue(new DeskModelWrapper<>(true, null));
            }

            @Override
            public void onException(ZDPortalException exception) {
                deleted.setValue(new DeskModelWrapper<Boolean>(null, exception));
            }
        }, topicId);
        return deleted;
    }
}
