package com.zoho.desk.asap.asap_tickets.entities;

/**
 * One entry of a ticket's conversation: a thread or a comment, told apart by its type.
 */
public class TicketConversationEntity {

    private String type;

    public String getType() {
        return type;
    }

    /** The person who wrote a thread or a comment. */
    public static class Author {
        private String name;
        private String photoURL;

        public String getName() {
            return name;
        }

        public String getPhotoURL() {
            return photoURL;
        }
    }
}
