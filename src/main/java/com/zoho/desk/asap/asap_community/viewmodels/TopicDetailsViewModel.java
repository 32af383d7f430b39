package com.zoho.desk.asap.asap_community.viewmodels;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q;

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
    public q<DeskModelWrapper<ArrayList<CommunityCategoryEntity>>> getCategories() {
        final q<DeskModelWrapper<ArrayList<CommunityCategoryEntity>>> departments = new q<>();
        ZDPortalCommunityAPI.getCategories(new ZDPortalCallback.CommunityCategoriesCallback() {
            @Override
            public void onCategoriesDownloaded(JsonArray categories) {
                ArrayList<CommunityCategoryEntity> all = gson.fromJson(categories, new TypeToken<ArrayList<CommunityCategoryEntity>>() {
                }.getType());
                database.categoryDao().insertCategories(all);
                ArrayList<CommunityCategoryEntity> result = new ArrayList<>();
                for (CommunityCategoryEntity category : all) {
                    if (TextUtils.isEmpty(category.getParentCategoryId())) {
                        result.add(category);
                    }
                }
                departments.b(new DeskModelWrapper<>(result, null));
            }

            @Override
            public void onException(ZDPortalException exception) {
                departments.b(new DeskModelWrapper<ArrayList<CommunityCategoryEntity>>(null, exception));
            }
        });
        return departments;
    }

    /** The topic as the portal holds it now; forceRefresh is moot as nothing is cached. */
    public q<DeskModelWrapper<CommunityTopicEntity>> getTopicDetails(String topicId, boolean forceRefresh) {
        final q<DeskModelWrapper<CommunityTopicEntity>> topic = new q<>();
        ZDPortalCommunityAPI.getTopicDetails(new ZDPortalCallback.CommunityTopicCallback() {
            @Override
            public void onTopicDownloaded(JsonObject data) {
                topic.b(new DeskModelWrapper<>(gson.fromJson(data, CommunityTopicEntity.class), null));
            }

            @Override
            public void onException(ZDPortalException exception) {
                topic.b(new DeskModelWrapper<CommunityTopicEntity>(null, exception));
            }
        }, topicId);
        return topic;
    }

    public q<DeskModelWrapper<Boolean>> deleteTopic(String topicId) {
        final q<DeskModelWrapper<Boolean>> deleted = new q<>();
        ZDPortalCommunityAPI.deleteTopic(new ZDPortalCallback.CommunityTopicDeleteCallback() {
            @Override
            public void onTopicDeleted() {
                deleted.b(new DeskModelWrapper<>(true, null));
            }

            @Override
            public void onException(ZDPortalException exception) {
                deleted.b(new DeskModelWrapper<Boolean>(null, exception));
            }
        }, topicId);
        return deleted;
    }
}
