/*
 * Stand-in for the portal API's topic tag, as the portal's topics hold it. Not the maker's code.
 */
package com.zoho.desk.asap.api.response;

public class CommunityTopicTag {

    private String name;

    public String getName() {
        return name;
    }
}
