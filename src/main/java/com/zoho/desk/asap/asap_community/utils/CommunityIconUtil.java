/*
 * Picks the drawable for a community topic type. The case-insensitive match covers discussion,
 * idea and problem, and anything else gets the question icon. Callers can use the static method
 * directly or reach it through the shared instance.
 */
package com.zoho.desk.asap.asap_community.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.zoho.desk.asap.asap_community.R;

/**
 * Icons of the community's topic types.
 */
public class CommunityIconUtil {

    private static final CommunityIconUtil INSTANCE = new CommunityIconUtil();

    public static CommunityIconUtil getInstance() {
        return INSTANCE;
    }

    /** The icon of a topic type (DISCUSSION, IDEA, PROBLEM, QUESTION); QUESTION's for any other. */
    public static Drawable getTopicTypeIcon(Context context, String type) {
        // The question icon is the default, so a null, empty or unknown type also gets it;
        // equalsIgnoreCase returns false for null.
        int icon = R.drawable.ic_action_topic_type_question;
        // The match ignores case, so "idea" and "Idea" both give the idea icon.
        if ("DISCUSSION".equalsIgnoreCase(type)) {
            icon = R.drawable.ic_action_topic_type_discussion;
        } else if ("IDEA".equalsIgnoreCase(type)) {
            icon = R.drawable.ic_action_topic_type_idea;
        } else if ("PROBLEM".equalsIgnoreCase(type)) {
            icon = R.drawable.ic_action_topic_type_problem;
        }
        return AppCompatResources.getDrawable(context, icon);
    }
}
