/*
 * Hosts the ticket list adapter and then the ticket details adapter in one RecyclerView inside a
 * bare activity, using ticket fields and tickets that Gson parses from Portal data. The list phase
 * prints the visible text of each laid-out row, then clicks the first row, whose listener prints
 * the ticket number. The details phase swaps in a new adapter on the same RecyclerView, turns the
 * first ticket's conversations into thread or comment entities, and prints the rows again. Any
 * action the details adapter asks of its host goes to a contract that only prints the call.
 */
package com.zoho.desk.asap.asap_tickets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.TicketField;
import com.zoho.desk.asap.api.util.Portal;
import com.zoho.desk.asap.asap_tickets.adapters.TicketDetailsAdapter;
import com.zoho.desk.asap.asap_tickets.adapters.TicketListAdapter;
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;
import com.zoho.desk.asap.asap_tickets.utils.TicketsFragmentContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Example: hosts the ticket list and the ticket details adapters in a plain activity, with the
 * tickets of stubs/portal.json and a contract that prints what it is asked, and prints what the
 * rows show.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsExample {

    /**
     * One Gson instance serves every conversion in the test.
     */
    private final Gson gson = new Gson();

    /**
     * Each method only prints its arguments, so the output shows which requests the details
     * adapter made and with what values.
     */
    private final TicketsFragmentContract.ListFragmentAdapterContract contract = new TicketsFragmentContract.ListFragmentAdapterContract() {
        @Override
        public void deleteComment(String ticketId, String commentId, int index) {
            System.out.println("  asked: deleteComment(" + ticketId + ", " + commentId + ", " + index + ")");
        }

        @Override
        public void callReply(TicketConversationEntity entity, int replyType, int isEdit, int position) {
            // Only the entity's type is printed, not the whole entity.
            System.out.println("  asked: callReply(" + entity.getType() + ", " + replyType + ", " + isEdit + ", " + position + ")");
        }

        @Override
        public void getThread(int index, int position, String ticketId, String threadId) {
            System.out.println("  asked: getThread(" + index + ", " + position + ", " + ticketId + ", " + threadId + ")");
        }

        @Override
        public void sendDraft(String ticketId, String threadId, String content, List<ASAPAttachment> attachments, int position) {
            // The attachments appear as a count, not as their contents.
            System.out.println("  asked: sendDraft(" + ticketId + ", " + threadId + ", " + content + ", " + attachments.size() + " attachments, " + position + ")");
        }

        @Override
        public void updatePriority(String ticketId, String priority, TextView view) {
            // The text view passed in is not printed.
            System.out.println("  asked: updatePriority(" + ticketId + ", " + priority + ")");
        }
    };

    @Test
    public void showTickets() {
        // A plain activity, set up to the resumed state, serves only as the host of the
        // RecyclerView.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        // The TypeToken keeps the generic element type, so Gson builds TicketField objects rather
        // than maps.
        ArrayList<TicketField> fields = gson.fromJson(Portal.data().get("ticketFields"), new TypeToken<ArrayList<TicketField>>() { }.getType());

        TicketListAdapter listAdapter = new TicketListAdapter(activity, list, null);
        listAdapter.setTicketFields(fields);
        // The listener casts each row's tag to a TicketEntity, so it relies on the adapter tagging
        // every row with its ticket.
        listAdapter.onItemClickListener = view -> System.out.println("  tapped ticket #" + ((TicketEntity) view.getTag()).getTicketNumber());
        // Tickets go straight into the adapter's public list before the adapter is attached, so no
        // change notification is needed.
        for (JsonElement ticket : Portal.list("tickets")) {
            listAdapter.tickets.add(gson.fromJson(ticket, TicketEntity.class));
        }
        list.setAdapter(listAdapter);
        // Idling lets the RecyclerView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Ticket list:");
        printRows(list);
        // Clicking the first laid-out row triggers the listener set above.
        list.getChildAt(0).performClick();

        // The first ticket is read again as JSON because its "conversations" array is parsed
        // separately below.
        JsonObject first = Portal.list("tickets").get(0).getAsJsonObject();
        TicketDetailsAdapter details = new TicketDetailsAdapter(activity, list, null);
        // The contract is set before the adapter is attached, so rows bound afterwards can already
        // report to it.
        details.listFragmentListener = contract;
        details.setTicketFields(fields);
        details.setTicket(gson.fromJson(first, TicketEntity.class));
        list.setAdapter(details);
        List<TicketConversationEntity> conversations = new ArrayList<>();
        for (JsonElement entry : first.getAsJsonArray("conversations")) {
            // An entry whose type is "thread" becomes a TicketThreadEntity; any other type, such
            // as "comment", becomes a TicketCommentEntity.
            boolean thread = "thread".equals(entry.getAsJsonObject().get("type").getAsString());
            conversations.add(gson.fromJson(entry, thread ? TicketThreadEntity.class : TicketCommentEntity.class));
        }
        System.out.println("Ticket details:");
        details.setConversations(conversations, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The host shows the first thread's content once it has fetched it.
        details.notifyDataSetChanged();
        // A second idle lets the rows rebind after the notification before they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        printRows(list);
    }

    /**
     * Prints one line per laid-out row, its texts joined by " | ", for example "row 0: A | B".
     */
    private static void printRows(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            System.out.println("  row " + i + ": " + String.join(" | ", texts));
        }
    }

    /**
     * Walks the view tree depth first and collects the text of non-empty text views in layout
     * order.
     */
    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty text view adds nothing; only a view group is searched further.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
