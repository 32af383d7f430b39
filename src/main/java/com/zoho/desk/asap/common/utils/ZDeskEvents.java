/*
 * A static hub for analytics events: screens call trigger() with the screen, event kind, source,
 * action and the item's id and title. The call is passed straight to the host app's listener on
 * the calling thread, or dropped when no listener is set.
 */
package com.zoho.desk.asap.common.utils;

/**
 * The events the screens report. A host app may set one listener, which is told of each event.
 */
public final class ZDeskEvents {

    public enum SourceOfTheEvent { COMMUNITY_ADD_TOPIC, COMMUNITY_EDIT_TOPIC, KB_RELATED_ARTICLES }

    public enum ScreenName { COMMUNITY_NEW_TOPIC, KB_ARTICLE_DETAILS }

    public enum Event { CLICK, LAUNCH }

    public enum ActionName { COMMUNITY_ADD_TOPIC_SUBMIT, COMMUNITY_ADD_TOPIC_CANCEL, KB_ARTICLE_UP_VOTE, KB_ARTICLE_DOWN_VOTE, KB_ARTICLE_CLICK }

    public interface Listener {
        void onEvent(ScreenName screen, Event event, SourceOfTheEvent source, ActionName action, String id, String title);
    }

    /**
     * A single static slot: setListener replaces the previous listener, and null turns the events
     * off.
     */
    private static Listener listener;

    private ZDeskEvents() {
    }

    public static void setListener(Listener eventsListener) {
        listener = eventsListener;
    }

    public static void trigger(ScreenName screen, Event event, SourceOfTheEvent source, ActionName action, String id, String title) {
        // With no listener, the event is dropped, not queued.
        if (listener != null) {
            listener.onEvent(screen, event, source, action, id, title);
        }
    }
}
