/*
 * Base adapter for ticket lists that keeps the ticket field definitions and gives subclasses the
 * field whose API name is "priority". setTicketFields replaces the list, drops the cached priority
 * field so the next getPriorityField call scans the new list, and makes the RecyclerView rebind
 * every row.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.asap.api.response.TicketField;
import com.zoho.desk.asap.asap_tickets.utils.TicketConfigManager;
import com.zoho.desk.asap.common.adapters.DeskLoadmoreAdapter;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;

import java.util.ArrayList;

public abstract class TicketBaseAdapter extends DeskLoadmoreAdapter {

     /**
      * Null until a scan finds the field; since a failed scan leaves it null, a list without a
      * priority field is scanned again on every call.
      */
     private TicketField priorityField = null;
     protected DeskCommonUtil commonUtil = DeskCommonUtil.getInstance();
     protected TicketConfigManager ticketUtil = TicketConfigManager.getInstance();
     protected ArrayList<TicketField> ticketFields;

    public TicketBaseAdapter(RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        super(recyclerView, onLoadMoreListener);
    }

    // Looks up the "priority" field once per field list and caches it.
    protected final TicketField getPriorityField(){
        if (priorityField != null){
            return priorityField;
        }else if(ticketFields != null){
            for(TicketField ticketField : ticketFields){
                if("priority".equals(ticketField.getApiName())){
                    priorityField = ticketField;
                    return priorityField;
                }
            }
        }
        return null;
    }

    public final void setTicketFields(ArrayList<TicketField> ticketFields) {
        this.ticketFields = ticketFields;
        // Without this reset the field found in the previous list would still be returned after
        // the list changes.
        priorityField = null;
        notifyDataSetChanged();
    }
}
