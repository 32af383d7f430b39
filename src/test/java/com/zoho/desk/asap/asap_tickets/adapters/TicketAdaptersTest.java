/*
 * Robolectric tests for the ticket list adapter and the ticket details adapter, run inside a bare
 * activity whose content view is one RecyclerView. Tickets, threads and comments are built from
 * single-quoted JSON templates that are turned into double-quoted JSON and read with Gson. Before
 * each test, a temp portal file is written and named in a system property so that Portal reads the
 * user and desk key from it. Each call the details adapter makes on the contract stub, and each
 * load-more request from the list adapter, is added as one line to `asked`, and tests compare that
 * whole list. The main looper must be idled after binding so that rows are laid out before any
 * view is read.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.TicketField;
import com.zoho.desk.asap.api.util.Portal;
import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;
import com.zoho.desk.asap.asap_tickets.utils.TicketConfigManager;
import com.zoho.desk.asap.asap_tickets.utils.TicketsFragmentContract;
import com.zoho.desk.asap.asap_tickets.utils.ZDPTicketConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TicketAdaptersTest {

    /**
     * The two %s slots are filled by ticket() with timestamps relative to now, so relative-time
     * text stays stable whenever the test runs.
     */
    private static final String TICKET = "{'id':'41','ticketNumber':'101','subject':'Login fails','status':'Open','priority':'High',"
            + "'threadCount':'3','channel':'EMAIL','createdTime':'%s','modifiedTime':'%s','assigneeId':null}";
    /**
     * The slots are id, isDraft and direction, and %1$s reuses the id, so thread 71 gets summary
     * 'Sum 71', content '<p>Body 71</p>' and attachment 'log-71.txt'. The responder name has a
     * leading space and a lowercase first letter, and the tests expect it shown as "Maya ortiz".
     */
    private static final String THREAD = "{'type':'thread','id':'%s','isDraft':%s,'direction':'%s','summary':'Sum %1$s','content':'<p>Body %1$s</p>',"
            + "'fromEmail':'maya@example.com','responder':{'name':' maya ortiz','photoURL':null},'responderName':'maya ortiz',"
            + "'createdTime':'2026-12-01T10:00:00.000Z','attachments':[{'id':'a1','name':'log-%1$s.txt'}]}";
    /**
     * The slots are the comment id and commenterId. A commenterId of 'u1' matches the user id in
     * the portal file written by setUp, which is what makes comment 81 the user's own.
     */
    private static final String COMMENT = "{'type':'comment','id':'%s','commenterId':'%s','commentedTime':'2026-12-02T10:00:00.000Z',"
            + "'commenter':{'name':'ravi','photoURL':null},'content':'<p>Note %1$s</p>','attachments':[]}";

    private final Gson gson = new Gson();
    /**
     * Holds one space-joined line per callback, in call order. Tests compare it whole, so an extra
     * or repeated call fails them.
     */
    private final List<String> asked = new ArrayList<>();
    private Activity activity;
    private RecyclerView list;

    /**
     * Stub that performs no action, so each test can check exactly which actions the adapter asked
     * for and with which ticket, id and position values.
     */
    private final TicketsFragmentContract.ListFragmentAdapterContract contract = new TicketsFragmentContract.ListFragmentAdapterContract() {
        @Override
        public void deleteComment(String ticketId, String commentId, int index) {
            asked.add("deleteComment " + ticketId + " " + commentId + " " + index);
        }

        @Override
        public void callReply(TicketConversationEntity entity, int replyType, int isEdit, int position) {
            asked.add("callReply " + replyType + " " + isEdit + " " + position);
        }

        @Override
        public void getThread(int index, int position, String ticketId, String threadId) {
            asked.add("getThread " + index + " " + position + " " + ticketId + " " + threadId);
        }

        @Override
        public void sendDraft(String ticketId, String threadId, String content, List<ASAPAttachment> attachments, int position) {
            asked.add("sendDraft " + ticketId + " " + threadId + " " + content + " " + attachments.size() + " " + position);
        }

        @Override
        public void updatePriority(String ticketId, String priority, TextView view) {
            // Records the view's text at the moment of the call, so "updatePriority 41 Low Low"
            // shows the label had already changed before the callback ran.
            asked.add("updatePriority " + ticketId + " " + priority + " " + view.getText());
        }
    };

    @Before
    public void setUp() throws Exception {
        File portal = File.createTempFile("portal", ".json");
        // The portal supplies user u1 with token 'tok' and desk key 'key9'. The avatar test
        // expects these back as "?portalId=key9" and "Bearer tok" on the request.
        Files.write(portal.toPath(), "{'user':{'id':'u1','token':'tok'},'settings':{'deskKey':'key9'}}".replace('\'', '"').getBytes());
        System.setProperty("desk.portal.file", portal.getPath());
        // Forces Portal to drop what it holds and re-read the file named by the property set just
        // above.
        Portal.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        // Setting the RecyclerView as the content view lets it be measured and laid out, so
        // getChildAt returns bound rows after idle().
        activity.setContentView(list);
    }

    @After
    public void tearDown() {
        // Some tests install a restricted ZDPTicketConfiguration on the shared singleton. Clearing
        // it here stops that setting from leaking into later tests.
        TicketConfigManager.getInstance().ticketConfiguration = null;
    }

    private <T> T json(String json, Class<T> type) {
        // Swaps every single quote for a double quote, so any apostrophe inside a template value
        // would break the JSON.
        return gson.fromJson(json.replace('\'', '"'), type);
    }

    private static String iso(long millisAgo) {
        // Locale.US and UTC keep the output in the same ISO form the templates use, whatever the
        // machine's locale and zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - millisAgo));
    }

    private TicketEntity ticket(String changes) {
        // The two timestamps are 2 days plus one minute and 3 hours plus one minute before now.
        // The extra minute keeps the elapsed text at "2 days ago" and "3 hours ago" even if a
        // little time passes before binding.
        com.google.gson.JsonObject ticket = JsonParser.parseString(String.format(TICKET, iso(2 * 86400000L + 60000), iso(3 * 3600000L + 60000)).replace('\'', '"')).getAsJsonObject();
        // Each key in `changes` is added to the base ticket, replacing any existing value. For
        // example, {'id':'42','priority':''} changes the id and blanks the priority, while "{}"
        // keeps the base ticket.
        for (java.util.Map.Entry<String, JsonElement> change : JsonParser.parseString(changes.replace('\'', '"')).getAsJsonObject().entrySet()) {
            ticket.add(change.getKey(), change.getValue());
        }
        return gson.fromJson(ticket, TicketEntity.class);
    }

    private ArrayList<TicketField> fields(boolean readOnly) {
        // Builds a single priority field with default 'Medium' and allowed values Low, Medium and
        // High. The list test expects a ticket with a blank priority to show the default.
        return new ArrayList<>(Arrays.asList(json("{'apiName':'priority','defaultValue':'Medium','allowedValues':['Low','Medium','High'],'isReadOnly':" + readOnly + "}", TicketField.class)));
    }

    private static void idle() {
        // Runs every task queued on the main looper, including layout passes and posted binds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        // Returns the resource id that Robolectric recorded when the ImageView's drawable was
        // created, so icons can be compared by resource.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private TicketListAdapter listAdapter(TicketEntity... tickets) {
        // The load-more callback only records "loadMore". Tickets go straight into the adapter's
        // list before it is attached, so no change notification is needed.
        TicketListAdapter adapter = new TicketListAdapter(activity, list, () -> asked.add("loadMore"));
        adapter.tickets.addAll(Arrays.asList(tickets));
        return adapter;
    }

    /** A ticket with a draft thread, a thread in, the user's own comment and another's comment. */
    private TicketDetailsAdapter detailsAdapter(boolean readOnlyPriority) {
        // Builds a details adapter wired to the recording contract, then attaches it to the list.
        TicketDetailsAdapter adapter = new TicketDetailsAdapter(activity, list, null);
        adapter.listFragmentListener = contract;
        adapter.setTicketFields(fields(readOnlyPriority));
        adapter.setTicket(ticket("{}"));
        list.setAdapter(adapter);
        // The header is at position 0, so thread 71 (incoming), draft thread 72 (outgoing), the
        // user's comment 81 and comment 82 by u2 land at positions 1 to 4. Their indexes in this
        // list are 0 to 3.
        List<TicketConversationEntity> conversations = new ArrayList<>();
        conversations.add(json(String.format(THREAD, "71", false, "in"), TicketThreadEntity.class));
        conversations.add(json(String.format(THREAD, "72", true, "out"), TicketThreadEntity.class));
        conversations.add(json(String.format(COMMENT, "81", "u1"), TicketCommentEntity.class));
        conversations.add(json(String.format(COMMENT, "82", "u2"), TicketCommentEntity.class));
        adapter.setConversations(conversations, true);
        // After this idle, `asked` already holds "getThread 0 1 41 71", because binding the first
        // thread asks for it with index 0, position 1 and ticket 41.
        idle();
        return adapter;
    }

    private static Menu popupAfterClick(View button) {
        // The click is expected to open a PopupMenu. The shadow returns the one shown most
        // recently.
        button.performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private static void clickPopup(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the item found by id, which is how a menu
        // choice is simulated here.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void ticketListShowsEachTicketAndALoadingRowWhileLoadingMore() {
        // The second ticket has a blank priority and a channel, 'Fax', that is not in the icon
        // set. The test expects the default priority and an invisible channel icon for it.
        TicketListAdapter adapter = listAdapter(ticket("{}"), ticket("{'id':'42','priority':'','channel':'Fax'}"));
        adapter.setTicketFields(fields(false));
        adapter.setHasLoadMoreData(true);
        list.setAdapter(adapter);
        idle();

        View first = list.getChildAt(0);
        assertEquals("#101 Login fails", text(first, R.id.ticket_subject));
        assertEquals("3", text(first, R.id.thread_count));
        assertEquals("Open", text(first, R.id.ticket_status));
        assertEquals("High", text(first, R.id.priority));
        assertEquals("2 days ago", text(first, R.id.modified_time));
        assertEquals(R.drawable.ic_channel_email, icon(first, R.id.channel));
        assertEquals(View.VISIBLE, first.findViewById(R.id.channel).getVisibility());
        View second = list.getChildAt(1);
        assertEquals("Medium", text(second, R.id.priority));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.channel).getVisibility());

        // Binding the last ticket while more data is available asks for more exactly once.
        assertEquals(Arrays.asList("loadMore"), asked);
        // Two ticket rows plus a ProgressBar as the loading row.
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(2) instanceof ProgressBar);
        adapter.setHasLoadMoreData(false);
        // With no more data and loading finished, the loading row goes away. `asked` keeps its
        // single entry, so no further load-more call is made.
        adapter.setLoadMoreFinished();
        idle();
        assertEquals(2, list.getChildCount());
        assertEquals(1, asked.size());
    }

    @Test
    public void assigneeAvatarIsLoadedWithTheUsersTokenAndFallsBackToTheDefaultIcon() throws Exception {
        // Copy-on-write list, because the server thread adds to it while the test thread reads it.
        List<String> requests = new CopyOnWriteArrayList<>();
        // A 6 by 3 image, so the test can check the size of the avatar that comes back.
        Bitmap wide = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        wide.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 binds a free local port. The handler records each request URI with its
        // Authorization header, answers /ravi with the PNG, and answers every other path with 404
        // and no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            boolean found = exchange.getRequestURI().getPath().equals("/ravi");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            exchange.getResponseBody().write(found ? png.toByteArray() : new byte[0]);
            exchange.close();
        });
        server.start();
        String photos = "http://localhost:" + server.getAddress().getPort();
        // Three rows: one assignee whose photo loads, one ticket with no assignee, and one
        // assignee whose photo URL returns 404.
        TicketListAdapter adapter = listAdapter(ticket("{'assigneeId':'9','assigneePhotoURL':'" + photos + "/ravi'}"), ticket("{'id':'42'}"),
                ticket("{'id':'43','assigneeId':'9','assigneePhotoURL':'" + photos + "/gone'}"));
        list.setAdapter(adapter);
        idle();
        ImageView loaded = list.getChildAt(0).findViewById(R.id.assignee_photo);
        ImageView failed = list.getChildAt(2).findViewById(R.id.assignee_photo);
        // The download runs off the main thread, so the loop polls up to 200 times, sleeping 20 ms
        // of real time and advancing the looper 250 ms each pass, until the loaded row shows a
        // bitmap and the failed row shows some drawable.
        for (int i = 0; i < 200 && (!(loaded.getDrawable() instanceof BitmapDrawable) || failed.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // A token that arrives off the main thread shows the avatar too.
        TicketListAdapter.TicketViewHolder offMain = (TicketListAdapter.TicketViewHolder) adapter.onCreateNormalItemViewHolder(list, 0);
        // Binds a fresh holder on a background thread to check that the avatar view still becomes
        // visible when binding happens off the main thread.
        Thread binder = new Thread(() -> adapter.onBindNormalItemView(offMain, 0));
        binder.start();
        binder.join();
        // Runs whatever that bind queued on the main looper before its result is checked.
        idle();
        server.stop(0);

        assertEquals(View.VISIBLE, offMain.assigneePhotoView.getVisibility());
        // The photo request carries the portal's desk key as the portalId query and the user's
        // token as a Bearer header.
        assertTrue(requests.contains("/ravi?portalId=key9 Bearer tok"));
        Bitmap avatar = ((BitmapDrawable) loaded.getDrawable()).getBitmap();
        // The 6 by 3 source comes out as a 3 by 3 avatar.
        assertEquals(3, avatar.getWidth());
        assertEquals(3, avatar.getHeight());
        assertEquals(View.VISIBLE, loaded.getVisibility());
        // A ticket without an assignee still shows a visible avatar view, holding the default
        // agent icon.
        assertEquals(R.drawable.ic_agent_default, icon(list.getChildAt(1), R.id.assignee_photo));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.assignee_photo).getVisibility());
        assertEquals(R.drawable.ic_agent_default, icon(list.getChildAt(2), R.id.assignee_photo));
    }

    @Test
    public void failedAvatarLoadLeavesARowThatShowsAnotherTicketAlone() {
        TicketListAdapter adapter = listAdapter();
        TicketListAdapter.TicketViewHolder holder = (TicketListAdapter.TicketViewHolder) adapter.onCreateNormalItemViewHolder(list, 0);
        // The holder now shows ticket 42, so a callback made for ticket 41 is stale.
        holder.ticketId = 42;
        // The stale callback's error leaves the holder's drawable unset, while the one for the
        // ticket the holder currently shows puts in the default icon.
        adapter.new AvatarLoadCallback(holder, 41).onError();
        assertNull(holder.assigneePhotoView.getDrawable());
        adapter.new AvatarLoadCallback(holder, 42).onError();
        assertEquals(R.drawable.ic_agent_default, shadowOf(holder.assigneePhotoView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingATicketRowHandsTheListenerTheRowTaggedWithItsTicket() {
        List<Object> tapped = new ArrayList<>();
        TicketListAdapter adapter = listAdapter(ticket("{}"), ticket("{'id':'42'}"));
        // The listener receives the clicked row view, and the test reads the ticket from its tag.
        adapter.onItemClickListener = view -> tapped.add(view.getTag());
        list.setAdapter(adapter);
        idle();
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(adapter.tickets.get(1)), tapped);
    }

    @Test
    public void detailsHeaderShowsTheTicketAndItsPriorityDialogUpdatesThePriority() {
        // Position 0 is the header, bound from the ticket and from an editable priority field.
        detailsAdapter(false);
        View header = list.getChildAt(0);
        assertEquals("Open", text(header, R.id.desk_sdk_status));
        assertEquals("Login fails", text(header, R.id.desk_sdk_subject));
        assertEquals("3 hours ago", text(header, R.id.desk_sdk_created_time));
        assertEquals(R.drawable.ic_channel_email, icon(header, R.id.desk_sdk_channel_type));
        assertEquals("High", text(header, R.id.desk_sdk_priority));

        header.findViewById(R.id.desk_sdk_priority).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Low", "Medium", "High"), Arrays.asList(shadowOf(dialog).getItems()));
        // Choosing item 0 ("Low") updates the header label and calls updatePriority with ticket
        // 41.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("Low", text(header, R.id.desk_sdk_priority));
        assertTrue(asked.contains("updatePriority 41 Low Low"));
    }

    @Test
    public void priorityDialogNeedsAnEditableFieldAndUpdatesAllowed() {
        // A read-only priority field means tapping the label opens no dialog.
        detailsAdapter(true);
        list.getChildAt(0).findViewById(R.id.desk_sdk_priority).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Even with an editable field, a configuration whose first flag is false also opens no
        // dialog.
        TicketConfigManager.getInstance().ticketConfiguration = new ZDPTicketConfiguration(false, true, true, true);
        detailsAdapter(false);
        list.getChildAt(0).findViewById(R.id.desk_sdk_priority).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void threadsShowTheirResponderAndTypeAndExpandOnTap() {
        detailsAdapter(false);
        // Only thread 71 is requested, and only once, so the draft thread is not fetched on bind.
        assertEquals(Arrays.asList("getThread 0 1 41 71"), asked);
        View first = list.getChildAt(1);
        View draft = list.getChildAt(2);
        // The responder name is trimmed and its first letter capitalised, and the logo shows that
        // first letter.
        assertEquals("Maya ortiz", text(first, R.id.desk_community_topic_riser_name));
        assertEquals("M", text(first, R.id.desk_community_topics_comment_creator_logo));
        assertEquals(R.drawable.ic_thread_in, icon(first, R.id.desk_community_topic_type));
        assertEquals(R.drawable.ic_thread_draft, icon(draft, R.id.desk_community_topic_type));
        // The draft row prefixes its date with "Draft at", while the other thread shows the bare
        // date.
        assertTrue(text(draft, R.id.desk_community_thread_full_date).startsWith("Draft at December 1, 2026"));
        assertTrue(text(first, R.id.desk_community_thread_full_date).startsWith("December 1, 2026"));
        assertEquals("Sum 72", text(draft, R.id.desk_community_thread_description));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.desk_community_thread_description).getVisibility());
        // The draft row shows its summary and hides its content view.
        assertEquals(View.GONE, draft.findViewById(R.id.desk_community_topics_comments).getVisibility());

        // The first thread is fetched, and shows its content once the screen rebinds it.
        list.getAdapter().notifyDataSetChanged();
        idle();
        first = list.getChildAt(1);
        View content = first.findViewById(R.id.desk_community_topics_comments);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(shadowOf((android.webkit.WebView) content).getLastLoadDataWithBaseURL().data.contains("<p>Body 71</p>"));
        // Tapping the meta row collapses to the summary, and tapping it again expands back to the
        // content.
        first.findViewById(R.id.desk_community_thread_meta).performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.desk_community_thread_description).getVisibility());
        first.findViewById(R.id.desk_community_thread_meta).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        // The expanded thread also shows its sender address and one attachment row per attachment.
        assertEquals(View.VISIBLE, first.findViewById(R.id.from_wrapper).getVisibility());
        assertEquals("maya@example.com", text(first, R.id.emailId));
        assertEquals(View.VISIBLE, first.findViewById(R.id.desk_thread_attachments_container).getVisibility());
        assertEquals("log-71.txt", ((TextView) ((LinearLayout) first.findViewById(R.id.desk_forum_comment_attachments)).getChildAt(0)).getText().toString());
    }

    @Test
    public void draftThreadMenuEditsOrSendsOnlyWhenRepliesAreAllowed() {
        detailsAdapter(false);
        View draft = list.getChildAt(2);
        assertEquals(View.VISIBLE, draft.findViewById(R.id.desk_community_thread_drop_down).getVisibility());
        // The draft's menu has exactly two items, edit and send.
        assertEquals(2, popupAfterClick(draft.findViewById(R.id.desk_community_thread_drop_down)).size());
        clickPopup(R.id.edit);
        clickPopup(R.id.sendDraft);
        list.getChildAt(1).findViewById(R.id.desk_community_thread_drop_down).performClick();
        // Edit asks callReply with replyType 0, isEdit 1 and position 2. Send passes ticket 41,
        // thread 72, the draft content and its one attachment at position 2. The non-draft
        // thread's drop-down asks callReply with isEdit 0 at position 1.
        assertEquals(Arrays.asList("getThread 0 1 41 71", "callReply 0 1 2", "sendDraft 41 72 <p>Body 72</p> 1 2", "callReply 0 0 1"), asked);

        // A configuration whose second flag is false hides the draft's drop-down.
        TicketConfigManager.getInstance().ticketConfiguration = new ZDPTicketConfiguration(true, false, true, true);
        detailsAdapter(false);
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.desk_community_thread_drop_down).getVisibility());
    }

    @Test
    public void commentsShowTheirContentAndOnlyTheUsersOwnOffersItsAllowedActions() {
        detailsAdapter(false);
        View own = list.getChildAt(3);
        View other = list.getChildAt(4);
        // The commenter name is capitalised, and the date and HTML content come from the comment.
        assertEquals("Ravi", text(own, R.id.desk_sdk_commenter_name));
        assertTrue(text(own, R.id.desk_sdk_commented_time).startsWith("December 2, 2026"));
        assertTrue(shadowOf((android.webkit.WebView) own.findViewById(R.id.desk_sdk_comment_content)).getLastLoadDataWithBaseURL().data.contains("<p>Note 81</p>"));
        assertEquals(View.GONE, own.findViewById(R.id.desk_sdk_attachment_available).getVisibility());
        // Only the comment by u1, the portal user, shows the more-actions button.
        assertEquals(View.GONE, other.findViewById(R.id.desk_sdk_more_action).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.desk_sdk_more_action).getVisibility());
        assertEquals(2, popupAfterClick(own.findViewById(R.id.desk_sdk_more_action)).size());
        clickPopup(R.id.edit);
        clickPopup(R.id.delete);
        // Edit asks callReply with replyType 1 and isEdit 1 at list position 3. Delete passes
        // comment 81 with index 2, its place in the conversation list rather than its row
        // position.
        assertEquals(Arrays.asList("getThread 0 1 41 71", "callReply 1 1 3", "deleteComment 41 81 2"), asked);

        // A configuration whose third flag is false leaves only delete in the menu, and with the
        // fourth flag also false the button is hidden.
        TicketConfigManager.getInstance().ticketConfiguration = new ZDPTicketConfiguration(true, true, false, true);
        detailsAdapter(false);
        Menu menu = popupAfterClick(list.getChildAt(3).findViewById(R.id.desk_sdk_more_action));
        assertEquals(1, menu.size());
        assertEquals(R.id.delete, menu.getItem(0).getItemId());
        TicketConfigManager.getInstance().ticketConfiguration = new ZDPTicketConfiguration(true, true, false, false);
        detailsAdapter(false);
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.desk_sdk_more_action).getVisibility());
    }

    @Test
    public void ticketWithoutConversationsShowsTheNoConversationsRow() {
        TicketDetailsAdapter adapter = detailsAdapter(false);
        // An empty conversation list replaces the earlier rows with the header plus one message
        // row.
        adapter.setConversations(new ArrayList<>(), true);
        idle();
        assertEquals(2, list.getChildCount());
        assertEquals("No conversations yet", text(list.getChildAt(1), R.id.desk_community_error_msg));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.desk_community_retry).getVisibility());
    }

    @Test
    public void detailsWithoutATicketShowTheNoConversationsRowAndFetchATappedThread() {
        // No ticket and no fields are set, so there is no header row.
        TicketDetailsAdapter adapter = new TicketDetailsAdapter(activity, list, null);
        adapter.listFragmentListener = contract;
        list.setAdapter(adapter);
        adapter.setConversations(new ArrayList<>(), true);
        idle();
        // With no header, the message row sits at position 0.
        assertEquals("No conversations yet", text(list.getChildAt(0), R.id.desk_community_error_msg));

        // Removes the content so the thread counts as not yet fetched.
        String unfetched = String.format(THREAD, "71", false, "in").replace("'content':'<p>Body 71</p>',", "");
        adapter.setConversations(new ArrayList<>(Arrays.asList(json(unfetched, TicketThreadEntity.class))), true);
        idle();
        list.getChildAt(0).findViewById(R.id.desk_community_thread_meta).performClick();
        // With no ticket set, the request carries ticket id -1 and position 0.
        assertEquals(Arrays.asList("getThread 0 0 -1 71"), asked);
    }

    @Test
    public void tappingAnAttachmentMarkScrollsTheListToItsRow() {
        detailsAdapter(false);
        View draft = list.getChildAt(2);
        // The draft row must be below the top, or the scroll check that follows would pass
        // trivially.
        assertNotEquals(0, draft.getTop());
        draft.findViewById(R.id.desk_sdk_attachment_available).performClick();
        // Tapping the attachment mark scrolls the list by exactly the row's top offset.
        assertEquals(draft.getTop(), list.getScrollY());
    }
}
