package com.zoho.desk.asap.asap_tickets.utils;

import com.zoho.desk.asap.asap_tickets.R;

/**
 * Holds the host app's ticket configuration (null allows everything) and the channel icons.
 */
public class TicketConfigManager {

    private static final TicketConfigManager INSTANCE = new TicketConfigManager();

    public ZDPTicketConfiguration ticketConfiguration;

    public static TicketConfigManager getInstance() {
        return INSTANCE;
    }

    public int getChannelIcon(String channel) {
        return getChannelIconRes(channel);
    }

    /** The icon of the channel a ticket came through, or -1 when it has none. */
    public static int getChannelIconRes(String channel) {
        if (channel == null) {
            return -1;
        }
        switch (channel.toUpperCase()) {
            case "EMAIL":
                return R.drawable.ic_channel_email;
            case "WEB":
                return R.drawable.ic_channel_web;
            case "PHONE":
                return R.drawable.ic_channel_phone;
            case "CHAT":
                return R.drawable.ic_channel_chat;
            case "FORUMS":
                return R.drawable.ic_channel_forums;
            default:
                return -1;
        }
    }
}
