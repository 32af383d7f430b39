/*
 * Stand-in for the portal API's page of topics: the topics of the page and the total count of
 * topics the request matches. Not the maker's code.
 */
package com.zoho.desk.asap.api.response;

import com.zoho.desk.asap.asap_community.entities.CommunityTopicEntity;

import java.util.ArrayList;

public class DeskTopicsList {

    private ArrayList<CommunityTopicEntity> data;
    private int count;

    public ArrayList<CommunityTopicEntity> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
