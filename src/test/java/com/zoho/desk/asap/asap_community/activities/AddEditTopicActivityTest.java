/*
 * Robolectric tests that drive AddEditTopicActivity, the screen for writing, drafting and editing
 * a community topic, against a portal stub read from JSON. Each test loads stubs/portal.json and
 * may change it. open then writes it to a temporary file, puts that path in the desk.portal.file
 * property, calls Portal.reset, builds the activity with intent extras and drains the main looper.
 * Assertions read what the screen wrote through Portal.list and Portal.find, and read menus,
 * spinners, dialogs and toasts through Robolectric shadows.
 */
package com.zoho.desk.asap.asap_community.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zoho.desk.asap.api.util.Portal;
import com.zoho.desk.asap.asap_community.R;
import com.zoho.desk.asap.common.utils.DeskLabelTextSpinner;
import com.zoho.desk.asap.common.utils.ZDeskEvents;
import com.zoho.desk.richtexteditorjava.ZDRichTextEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs under Robolectric so Android classes work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEditTopicActivityTest {

    /**
     * A new folder for each test, holding the written portal file and the picked attachment files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so that formSurvivesRecreation can recreate the same activity.
     */
    private ActivityController<AddEditTopicActivity> controller;
    private AddEditTopicActivity activity;

    /** The example portal, for the test to change before it is written. */
    private JsonObject portal() throws Exception {
        // Reads the stub again on each call, so one test's changes never reach the next portal it
        // builds.
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/portal.json")), "UTF-8")).getAsJsonObject();
    }

    /**
     * The extras come as key and value pairs, keys at even indices and values at odd ones, so
     * their count must be even.
     */
    private void open(JsonObject portal, String... extras) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), portal.toString().getBytes("UTF-8"));
        // The property is set before Portal.reset so the reset sees the new file.
        System.setProperty("desk.portal.file", file.getPath());
        Portal.reset();
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // eventType 1 is added only when the first key is forumData, the case
        // editFillsLocksAndUpdates uses to open a topic for editing.
        if ("forumData".equals(extras.length > 0 ? extras[0] : null)) {
            intent.putExtra("eventType", 1);
        }
        // setup runs the activity through create, start and resume and makes it visible, so
        // optionsMenu exists by the time tests read it.
        controller = Robolectric.buildActivity(AddEditTopicActivity.class, intent).setup();
        activity = controller.get();
        // Drains queued main-thread work before the caller asserts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int itemId) {
        // Calls the menu handler directly instead of tapping, then drains the looper.
        activity.onOptionsItemSelected(activity.optionsMenu.findItem(itemId));
        idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Sets the title and feeds HTML to the editor as if typed, then drains the looper so the
     * activity has handled both.
     */
    private void fill(String title, String html) {
        ((EditText) view(R.id.desk_sdk_community_topic_title)).setText(title);
        ((ZDRichTextEditor) view(R.id.desk_sdk_community_topic_content)).onInput(html);
        idle();
    }

    private static void confirm() {
        // Taps the positive button of the most recent dialog, so a dialog must already have been
        // shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private DeskLabelTextSpinner spinner(int id) {
        return view(id);
    }

    /**
     * Collects every adapter item of the inner Spinner, in order.
     */
    private ArrayList<Object> items(int spinnerId) {
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner(spinnerId).getSpinner().getCount(); i++) {
            items.add(spinner(spinnerId).getSpinner().getItemAtPosition(i));
        }
        return items;
    }

    /**
     * The last entry of the topics list, where the assertions below expect a send to put the new
     * topic.
     */
    private static JsonObject lastTopic() {
        JsonArray topics = Portal.list("topics");
        return topics.get(topics.size() - 1).getAsJsonObject();
    }

    private String title(int itemId) {
        return activity.optionsMenu.findItem(itemId).getTitle().toString().trim();
    }

    private int typeIcon() {
        // The resource id the type item's icon was created from, which shows the chosen topic
        // type.
        return shadowOf(activity.optionsMenu.findItem(R.id.desk_sdk_community_idea).getIcon()).getCreatedFromResId();
    }

    /**
     * The count text inside the drafts item's action view.
     */
    private String badge() {
        return ((TextView) activity.optionsMenu.findItem(R.id.desk_ticket_notification).getActionView()
                .findViewById(R.id.view_alert_count_textview)).getText().toString();
    }

    @Test
    public void categoriesFillTheSpinners() throws Exception {
        // Category 3000000001 with sub-category 3000000012 preselected: the department spinner
        // lists top-level categories and the sub spinner lists the children of the chosen one.
        open(portal(), "communityCategoryId", "3000000001", "communitySubCategoryId", "3000000012");
        int department = R.id.desk_community_topic_department_spinner, sub = R.id.desk_community_topic_sub_forum_spinner;
        assertEquals(Arrays.asList("Mobile apps", "Billing", "Announcements"), items(department));
        assertEquals(Arrays.asList("Android", "iOS"), items(sub));
        // Position 1 is iOS, the preselected sub-category.
        assertEquals(1, spinner(sub).getSpinner().getSelectedItemPosition());
        spinner(department).setSelection(1);
        assertEquals(Arrays.asList("Invoices"), items(sub));
        spinner(department).setSelection(2);
        // A department with no children hides the sub spinner; INVISIBLE keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, spinner(sub).getVisibility());

        JsonObject none = portal();
        // An empty categories array makes the screen finish with a toast, and removing the key
        // altogether also finishes it.
        none.add("categories", new JsonArray());
        open(none);
        assertTrue(activity.isFinishing());
        assertEquals("There is no community to post in", ShadowToast.getTextOfLatestToast());
        none.remove("categories");
        open(none);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedCategoriesAreSkipped() throws Exception {
        JsonObject portal = portal();
        // Locked entries are left out of both spinners, so the departments are Garden tools,
        // Greenhouses, Club news and Members area; index 1 is Greenhouses and index 3 is Members
        // area, whose only child is locked.
        portal.add("categories", JsonParser.parseString("["
                + "{\"id\": \"1\", \"name\": \"Garden tools\", \"isLocked\": false},"
                + "{\"id\": \"2\", \"name\": \"Staff only\", \"isLocked\": true},"
                + "{\"id\": \"3\", \"name\": \"Greenhouses\", \"isLocked\": false},"
                + "{\"id\": \"31\", \"name\": \"Heating\", \"isLocked\": false, \"parentCategoryId\": \"3\"},"
                + "{\"id\": \"32\", \"name\": \"Glazing\", \"isLocked\": false, \"parentCategoryId\": \"3\"},"
                + "{\"id\": \"4\", \"name\": \"Club news\", \"isLocked\": false},"
                + "{\"id\": \"5\", \"name\": \"Members area\", \"isLocked\": false},"
                + "{\"id\": \"51\", \"name\": \"Committee\", \"isLocked\": true, \"parentCategoryId\": \"5\"}]"));
        open(portal, "communityCategoryId", "4");
        int department = R.id.desk_community_topic_department_spinner, sub = R.id.desk_community_topic_sub_forum_spinner;
        // Preselecting id 4 lands on Club news even though a locked entry comes before it in the
        // JSON.
        assertEquals("Club news", spinner(department).getSpinner().getSelectedItem());
        spinner(department).setSelection(1);
        assertEquals(Arrays.asList("Heating", "Glazing"), items(sub));
        // Lets the selection callback run before the next change.
        idle();
        spinner(department).setSelection(3);
        assertEquals(View.INVISIBLE, spinner(sub).getVisibility());
        fill("Open day", "<p>Saturday</p>");
        select(R.id.desk_sdk_send);
        // With the sub spinner hidden, the topic is posted to the department itself, id 5.
        assertEquals("5", lastTopic().get("categoryId").getAsString());
    }

    @Test
    public void checksStopSending() throws Exception {
        open(portal());
        // The count before any attempt; none of the refused sends below may add a topic.
        int topics = Portal.list("topics").size();
        EditText title = view(R.id.desk_sdk_community_topic_title);
        fill("  ", "<p>Body</p>");
        select(R.id.desk_sdk_send);
        assertEquals("The title cannot be empty", title.getError().toString());
        // 201 'a' characters; the error appears as soon as the text changes, before any send.
        fill(new String(new char[201]).replace('\0', 'a'), "<p>Body</p>");
        assertEquals("The title can have at most 200 characters", title.getError().toString());
        // Clearing the error shows that send checks the length again itself.
        title.setError(null);
        select(R.id.desk_sdk_send);
        assertEquals("The title can have at most 200 characters", title.getError().toString());
        fill("A title", "");
        select(R.id.desk_sdk_send);
        assertEquals("Write the content of the topic", ShadowToast.getTextOfLatestToast());
        fill("A title", "<p>Body</p>");
        select(com.zoho.desk.common.asap.base.R.id.desk_ticket_attach_newfiles);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(folder.newFile("notes.txt"))));
        // Called without idle, so the upload started by the pick is still pending when send is
        // pressed.
        activity.onOptionsItemSelected(activity.optionsMenu.findItem(R.id.desk_sdk_send));
        assertEquals("Wait until the attachments are uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals(topics, Portal.list("topics").size());
    }

    @Test
    public void menuOffersThePortalsTypes() throws Exception {
        JsonObject portal = portal();
        // Only IDEA and QUESTION are allowed: the other type items are hidden and the starting
        // icon is the question one.
        portal.getAsJsonObject("settings").add("communityTypes", JsonParser.parseString("[\"IDEA\", \"QUESTION\"]"));
        open(portal);
        // Prepares the menu so the visibility checks below read its prepared state.
        activity.onPrepareOptionsMenu(activity.optionsMenu);
        assertFalse(activity.optionsMenu.findItem(R.id.add_topic_type_discussion).isVisible());
        assertFalse(activity.optionsMenu.findItem(R.id.add_topic_type_problem).isVisible());
        assertTrue(activity.optionsMenu.findItem(R.id.add_topic_type_idea).isVisible());
        assertEquals(R.drawable.ic_action_topic_type_question, typeIcon());
        select(R.id.add_topic_type_idea);
        assertEquals(R.drawable.ic_action_topic_type_idea, typeIcon());
        fill("Offline mode", "<p>Please</p>");
        select(R.id.desk_sdk_send);
        assertEquals("IDEA", lastTopic().get("type").getAsString());
    }

    @Test
    public void tagsDialogFiltersAndStoresTags() throws Exception {
        open(portal());
        // Item 5 opens the tags dialog, as the title check at the end confirms.
        select(5);
        EditText input = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput);
        // Typed one character at a time so the input filter sees each keystroke: the space, the
        // second comma and the '!' are dropped.
        for (char c : "Java, kotlin,,java-8,KOTLIN!".toCharArray()) {
            input.append(String.valueOf(c));
        }
        assertEquals("Java,kotlin,java-8,KOTLIN", input.getText().toString());
        confirm();
        // KOTLIN is dropped as a case-insensitive duplicate of kotlin, and the first spelling is
        // kept; java-8 differs from Java and stays.
        assertEquals(Arrays.asList("Java", "kotlin", "java-8"), activity.tags);
        // Once tags exist, the item's title becomes Edit tags.
        assertEquals("Edit tags", title(5));
    }

    @Test
    public void newTopicReachesThePortal() throws Exception {
        open(portal(), "communityCategoryId", "3000000001");
        // Position 1 of the sub spinner is sub-category 3000000012, the categoryId asserted below.
        spinner(R.id.desk_community_topic_sub_forum_spinner).setSelection(1);
        select(R.id.add_topic_type_problem);
        activity.tags.addAll(Arrays.asList("crash", "ios"));
        // Leading and trailing spaces are trimmed from the subject.
        fill(" App crashes on start ", "<p>Since the update.</p>");
        select(R.id.desk_sdk_send);
        JsonObject topic = lastTopic();
        assertEquals("App crashes on start", topic.get("subject").getAsString());
        assertEquals("<p>Since the update.</p>", topic.get("content").getAsString());
        assertEquals("PROBLEM", topic.get("type").getAsString());
        assertEquals("3000000012", topic.get("categoryId").getAsString());
        // Tags are sent as objects with a name field, in the order they were added.
        assertEquals("[{\"name\":\"crash\"},{\"name\":\"ios\"}]", topic.get("tags").toString());
        assertFalse(topic.get("isDraft").getAsBoolean());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the posted topic as JSON under the key topic.
        assertEquals(topic.get("id").getAsString(), JsonParser.parseString(shadowOf(activity).getResultIntent()
                .getStringExtra("topic")).getAsJsonObject().get("id").getAsString());

        open(portal(), "communityCategoryId", "3000000003");
        // Removing the category from the stub after the screen opened makes the post fail: a
        // toast, no new topic, and the screen still finishes.
        Portal.list("categories").remove(Portal.find("categories", "3000000003"));
        int topics = Portal.list("topics").size();
        fill("Refused", "<p>Body</p>");
        select(R.id.desk_sdk_send);
        assertEquals("The topic could not be posted", ShadowToast.getTextOfLatestToast());
        assertEquals(topics, Portal.list("topics").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveAsDraftSendsADraft() throws Exception {
        open(portal());
        fill("Half done", "<p>More later</p>");
        // Item 4 sends the form as a draft, written with isDraft true.
        select(4);
        assertEquals("Half done", lastTopic().get("subject").getAsString());
        assertTrue(lastTopic().get("isDraft").getAsBoolean());
    }

    /**
     * Opens the drafts list from the badge's action view, taps the given row and confirms the
     * dialog that follows.
     */
    private void openDraft(int row) {
        activity.optionsMenu.findItem(R.id.desk_ticket_notification).getActionView().performClick();
        activity.draftsRecyclerView.getChildAt(row).performClick();
        confirm();
    }

    @Test
    public void draftsListShowsOpensAndDeletes() throws Exception {
        open(portal());
        // The stub has six drafts, shown as the badge count and as six rows.
        assertEquals("6", badge());
        activity.optionsMenu.findItem(R.id.desk_ticket_notification).getActionView().performClick();
        assertTrue(activity.draftsRecyclerView.isShown());
        assertEquals(6, activity.draftsRecyclerView.getChildCount());
        // Deleting row 1 and confirming removes topic 6000000102 from the portal and lowers both
        // counts to five.
        activity.draftsRecyclerView.getChildAt(1).findViewById(R.id.desk_community_draft_delete).performClick();
        confirm();
        assertNull(Portal.find("topics", "6000000102"));
        assertEquals(5, activity.draftsRecyclerView.getChildCount());
        assertEquals("5", badge());

        // Opening draft 0 fills the whole form: title, type icon, tags, attachment count, editor
        // HTML and both spinners.
        openDraft(0);
        assertEquals("Sync stops on iOS", ((EditText) view(R.id.desk_sdk_community_topic_title)).getText().toString());
        assertEquals(R.drawable.ic_action_topic_type_problem, typeIcon());
        assertEquals(Arrays.asList("sync", "ios-17"), activity.tags);
        assertEquals("Attachments (1)", ((TextView) view(R.id.desk_sdk_attachment_bar)).getText().toString());
        assertTrue(shadowOf((ZDRichTextEditor) view(R.id.desk_sdk_community_topic_content)).getLastLoadDataWithBaseURL().data
                .contains("<p>Sync stops after the phone locks.</p>"));
        assertEquals("Mobile apps", spinner(R.id.desk_community_topic_department_spinner).getSpinner().getSelectedItem());
        assertEquals("iOS", spinner(R.id.desk_community_topic_sub_forum_spinner).getSpinner().getSelectedItem());

        JsonObject portal = portal();
        JsonArray topics = portal.getAsJsonArray("topics");
        // Keeping only the first three topics leaves a draft list that one delete empties, after
        // which the drafts item is hidden.
        while (topics.size() > 3) {
            topics.remove(3);
        }
        open(portal);
        activity.optionsMenu.findItem(R.id.desk_ticket_notification).getActionView().performClick();
        activity.draftsRecyclerView.getChildAt(0).findViewById(R.id.desk_community_draft_delete).performClick();
        confirm();
        assertFalse(activity.optionsMenu.findItem(R.id.desk_ticket_notification).isVisible());
    }

    @Test
    public void editFillsLocksAndUpdates() throws Exception {
        JsonObject portal = portal();
        // forumData carries topic 0 as JSON, which open pairs with eventType 1 to put the screen
        // in edit mode.
        open(portal, "forumData", portal.getAsJsonArray("topics").get(0).toString());
        EditText title = view(R.id.desk_sdk_community_topic_title);
        assertEquals("Dark mode for the app", title.getText().toString());
        // In edit mode both spinners are disabled, and the drafts item and items 4 and 5 are
        // hidden.
        assertFalse(spinner(R.id.desk_community_topic_department_spinner).getSpinner().isEnabled());
        assertFalse(spinner(R.id.desk_community_topic_sub_forum_spinner).getSpinner().isEnabled());
        assertEquals("Android", spinner(R.id.desk_community_topic_sub_forum_spinner).getSpinner().getSelectedItem());
        assertEquals("Edit topic", ((TextView) view(R.id.desk_title)).getText().toString());
        for (int item : new int[]{R.id.desk_ticket_notification, 4, 5}) {
            assertFalse(activity.optionsMenu.findItem(item).isVisible());
        }
        title.setText("Dark mode everywhere");
        select(R.id.desk_sdk_send);
        // The edit updates the existing topic 6000000001 in place instead of adding one.
        assertEquals("Dark mode everywhere", Portal.find("topics", "6000000001").get("subject").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        open(portal());
        // Sending an opened draft moves it to the chosen sub-category and clears isDraft, keeping
        // the same topic id.
        openDraft(1);
        spinner(R.id.desk_community_topic_sub_forum_spinner).setSelection(1);
        select(R.id.desk_sdk_send);
        JsonObject moved = Portal.find("topics", "6000000102");
        assertEquals("3000000012", moved.get("categoryId").getAsString());
        assertFalse(moved.get("isDraft").getAsBoolean());
    }

    @Test
    public void attachmentsUploadAndCount() throws Exception {
        open(portal());
        int attach = com.zoho.desk.common.asap.base.R.id.desk_ticket_attach_newfiles;
        // Picks log.txt through the file chooser's result.
        select(attach);
        File file = folder.newFile("log.txt");
        Files.write(file.toPath(), "log".getBytes("UTF-8"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        select(com.zoho.desk.common.asap.base.R.id.open_camera);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The camera intent names its output file in EXTRA_OUTPUT; the test writes that file
        // itself and then returns RESULT_OK with no data.
        Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), "jpg".getBytes("UTF-8"));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        select(attach);
        // A file that does not exist fails to upload: a toast, and its row is removed, leaving two
        // rows.
        Intent missing = new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "missing.txt")));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, missing);
        idle();
        assertEquals("The attachment could not be uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((android.view.ViewGroup) view(R.id.deskTicketAttachmentLayout)).getChildCount());
        assertEquals("Attachments (2)", ((TextView) view(R.id.desk_sdk_attachment_bar)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.deskTicketAttachmentLayout).getVisibility());
        // A failed upload drops its own row, also when another file was picked before it ran.
        select(attach);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, missing);
        // Both results reuse one pick intent and arrive before idle, so the two uploads are
        // pending together; three rows remain, the two earlier ones plus log.txt again.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals(3, ((android.view.ViewGroup) view(R.id.deskTicketAttachmentLayout)).getChildCount());
        fill("With files", "<p>See attached</p>");
        select(R.id.desk_sdk_send);
        JsonArray sent = lastTopic().getAsJsonArray("attachments");
        assertEquals(3, sent.size());
        // The first sent attachment is the first file picked.
        assertEquals("log.txt", sent.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void backClosesListThenLeavesOrAsks() throws Exception {
        open(portal());
        activity.optionsMenu.findItem(R.id.desk_ticket_notification).getActionView().performClick();
        // The first back only closes the open drafts list.
        activity.onBackPressed();
        assertFalse(activity.draftsRecyclerView.isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        open(portal());
        // With a title typed, back asks before leaving; confirming finishes the screen and fires
        // one COMMUNITY_ADD_TOPIC_CANCEL event.
        fill("Unsent", "");
        ArrayList<ZDeskEvents.ActionName> events = new ArrayList<>();
        ZDeskEvents.setListener((screen, event, source, action, id, title) -> events.add(action));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        confirm();
        // The listener is static, so it is cleared here to keep later tests from recording into
        // this list.
        ZDeskEvents.setListener(null);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(ZDeskEvents.ActionName.COMMUNITY_ADD_TOPIC_CANCEL), events);
    }

    @Test
    public void formSurvivesRecreation() throws Exception {
        open(portal(), "communityCategoryId", "3000000001", "communitySubCategoryId", "3000000011");
        spinner(R.id.desk_community_topic_sub_forum_spinner).setSelection(1);
        select(R.id.add_topic_type_idea);
        activity.tags.add("invoice");
        ((EditText) view(R.id.desk_sdk_community_topic_title)).setText("Kept");
        // recreate destroys and rebuilds the activity, so the field is reassigned; the title,
        // spinners, type and tags must all come back.
        activity = controller.recreate().get();
        idle();
        assertEquals("Kept", ((EditText) view(R.id.desk_sdk_community_topic_title)).getText().toString());
        assertEquals("Mobile apps", spinner(R.id.desk_community_topic_department_spinner).getSpinner().getSelectedItem());
        assertEquals("iOS", spinner(R.id.desk_community_topic_sub_forum_spinner).getSpinner().getSelectedItem());
        assertEquals(R.drawable.ic_action_topic_type_idea, typeIcon());
        assertEquals(Arrays.asList("invoice"), activity.tags);
    }
}
