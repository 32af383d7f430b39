/*
 * Robolectric tests that open the knowledge-base article screen through its activity and check
 * what it shows, which analytics events it sends and what it writes back. Each test calls portal()
 * to write a JSON file of a user and its articles, names it in a system property and resets
 * Portal. It then opens KBArticleDetailsActivity by article id or permalink. Several tests change
 * Portal's live article objects after the screen opens, to make a later save or fetch succeed or
 * fail. pageLoaded() must be called before related articles or attachments can be checked, because
 * that work starts once the WebView reports that its page has finished loading.
 */
package com.zoho.desk.asap.kb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zoho.desk.asap.api.util.Portal;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.ZDeskEvents;
import com.zoho.desk.asap.kb.activities.KBArticleDetailsActivity;
import com.zoho.desk.asap.kb.activities.KBArticleFeedbackActivity;
import com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;
import com.zoho.desk.asap.kb.utils.KBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The article screen through its host activity, on a portal each test writes. */
@RunWith(RobolectricTestRunner.class)
public class KBArticleDetailsTest {

    /**
     * Portal files go in this folder, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        // Each event is flattened to "event source action id title", and null fields print as
        // "null".
        ZDeskEvents.setListener((screen, event, source, action, id, title) -> events.add(event + " " + source + " " + action + " " + id + " " + title));
    }

    @After
    public void reset() {
        // The listener, the related-articles flag and Portal's cached file are all shared state,
        // so they are reset here to keep tests from affecting each other.
        ZDeskEvents.setListener(null);
        KBUtils.getInstance().relatedArticlesHidden = false;
        System.clearProperty("desk.portal.file");
        Portal.reset();
    }

    /**
     * The permalink is "p" plus the id, and the title is "Article " plus the id. A vote of 1 is
     * the user's own like and is already included in likeCount, so likes 2 with vote 1 reads "You
     * and 1 other like this". A vote of 0 means no vote.
     */
    private static JsonObject article(String id, String locale, long likes, int vote) {
        JsonObject article = new JsonObject();
        article.addProperty("id", id);
        article.addProperty("permalink", "p" + id);
        article.addProperty("locale", locale);
        article.addProperty("title", "Article " + id);
        article.addProperty("answer", "<p>Answer " + id + "</p>");
        article.addProperty("categoryId", "c1");
        article.addProperty("rootCategoryId", "r1");
        article.addProperty("createdTime", "2020-01-01T10:00:00.000Z");
        article.addProperty("likeCount", likes);
        article.addProperty("likeOrDislike", vote);
        return article;
    }

    private void portal(JsonObject... articles) throws IOException {
        // User u1 with token t1 and empty settings. The articles array is the data the screen
        // reads and writes through Portal.
        JsonObject portal = JsonParser.parseString("{\"user\": {\"id\": \"u1\", \"token\": \"t1\"}, \"settings\": {}}").getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject article : articles) {
            list.add(article);
        }
        portal.add("articles", list);
        File file = folder.newFile();
        Files.write(file.toPath(), portal.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("desk.portal.file", file.getPath());
        // Makes Portal drop its cached data and read the new file on next use.
        Portal.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KBArticleDetailsActivity.class).putExtra(key, value);
        if (key.equals("articleId")) {
            // Opening by id also passes the title, which shows up in the LAUNCH event, while
            // opening by permalink does not.
            intent.putExtra("articleTitle", "Article " + value);
        }
        // setup() takes the activity through create, start and resume, and idle() then runs
        // whatever it queued.
        Activity activity = Robolectric.buildActivity(KBArticleDetailsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The article's page has loaded: the screen goes on to its related articles and attachments. */
    private static void pageLoaded(Activity activity) {
        WebView editor = activity.findViewById(R.id.solutionSummary);
        // Calls onPageFinished on the WebView's client as if the article's page had loaded, then
        // advances the looper 300 ms so delayed work runs.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static List<String> attachments(Activity activity) {
        ViewGroup rows = activity.findViewById(R.id.attachments_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each child of the attachments container is expected to be a TextView showing a file
            // name.
            names.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static PorterDuffColorFilter tint(int color) {
        // Builds the expected filter the same way, so it can be compared with assertEquals.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void opensAnArticleById() throws IOException {
        JsonObject modified = article("1", "en", 1, 1);
        modified.addProperty("modifiedTime", "2026-12-10T08:00:00.000Z");
        // Likes and votes cover each label case: user only, one other person, user plus one, user
        // plus several, and several people without the user.
        portal(modified, article("2", "en", 1, 0), article("3", "en", 2, 1), article("4", "en", 5, 1), article("5", "en", 5, 0));
        Activity activity = open("articleId", "1");
        DeskCommonUtil util = DeskCommonUtil.getInstance();
        assertEquals("Article 1", text(activity, R.id.solutionTitle));
        // Article 1 has a modifiedTime, and the screen shows time elapsed since that rather than
        // since creation.
        assertEquals(util.calculateTimeElapsed(activity, util.getDisplayTime(activity, "2026-12-10T08:00:00.000Z"), false), text(activity, R.id.solutionTime));
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.solutionSummary)).getLastLoadDataWithBaseURL().data.contains("<p>Answer 1</p>"));
        assertEquals("You like this", text(activity, R.id.tvLikesCount));
        // The launch event carries the article id and the title passed in the intent.
        assertEquals("[LAUNCH null null 1 Article 1]", events.toString());

        Activity created = open("articleId", "2");
        assertEquals(util.calculateTimeElapsed(activity, util.getDisplayTime(activity, "2020-01-01T10:00:00.000Z"), false), text(created, R.id.solutionTime));
        assertEquals("1 person likes this", text(created, R.id.tvLikesCount));
        assertEquals("You and 1 other like this", text(open("articleId", "3"), R.id.tvLikesCount));
        assertEquals("You and 4 others like this", text(open("articleId", "4"), R.id.tvLikesCount));
        assertEquals("5 people like this", text(open("articleId", "5"), R.id.tvLikesCount));
    }

    @Test
    public void opensAnArticleByPermalink() throws IOException {
        JsonObject article = article("1", "en", 3, 0);
        // Article 1 lists article 2 as related.
        article.add("related", JsonParser.parseString("[\"2\"]"));
        portal(article, article("2", "en", 0, 0), article("7", "fr", 0, 0));
        Activity activity = open("kbPermaLink", "p1");
        assertEquals("Article 1", text(activity, R.id.solutionTitle));
        // By permalink, the launch event has a null id and the permalink in the title slot.
        assertEquals("[LAUNCH null null null p1]", events.toString());
        activity.findViewById(R.id.solutionLikeButton).performClick();
        idle();
        // The like is saved into the portal article, taking likeCount from 3 to 4.
        assertEquals(4, Portal.find("articles", "1").get("likeCount").getAsInt());
        assertEquals("CLICK null KB_ARTICLE_UP_VOTE 1 Article 1", events.get(1));
        pageLoaded(activity);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.deskrelatedArticlelist)).getChildCount());

        // Article 7 is 'fr', unlike the others, so the screen asks before showing it and keeps the
        // article view hidden until the positive button is pressed.
        Activity french = open("kbPermaLink", "p7");
        assertEquals(View.GONE, shown(french, R.id.deskSolutionView));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This article is in fr. Open it anyway?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, shown(french, R.id.deskSolutionView));
        assertEquals("Article 7", text(french, R.id.solutionTitle));
    }

    @Test
    public void upVoteIsCountedOnceAndARefusalRestoresTheButtons() throws IOException {
        portal(article("1", "en", 2, 0));
        JsonObject article = Portal.find("articles", "1");
        Activity activity = open("articleId", "1");
        ImageView like = activity.findViewById(R.id.solutionLikeButton);
        View dislike = activity.findViewById(R.id.solutionDisLikeButton);
        like.performClick();
        idle();
        assertEquals(3, article.get("likeCount").getAsInt());
        // A count of 3 including the user's own like reads as the user and 2 others.
        assertEquals("You and 2 others like this", text(activity, R.id.tvLikesCount));
        assertEquals(tint(activity.obtainStyledAttributes(new int[]{R.attr.colorAccent}).getColor(0, 0)), like.getColorFilter());
        // A second like and a dislike after a like change neither the count nor the vote and show
        // no toast.
        like.performClick();
        dislike.performClick();
        idle();
        assertEquals(3, article.get("likeCount").getAsInt());
        assertEquals(1, article.get("likeOrDislike").getAsInt());
        assertEquals(0, ShadowToast.shownToastCount());

        article.addProperty("likeOrDislike", 0);
        Activity refused = open("articleId", "1");
        // The article is removed from Portal after the screen opens, so saving the like fails. The
        // screen shows a toast and restores the click listeners on both buttons.
        Portal.list("articles").remove(article);
        refused.findViewById(R.id.solutionLikeButton).performClick();
        idle();
        assertEquals("Your like could not be saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.findViewById(R.id.solutionLikeButton).hasOnClickListeners());
        assertTrue(refused.findViewById(R.id.solutionDisLikeButton).hasOnClickListeners());
    }

    @Test
    public void downVoteOpensTheFeedbackScreen() throws IOException {
        portal(article("1", "en", 2, 0));
        JsonObject article = Portal.find("articles", "1");
        Activity activity = open("articleId", "1");
        ImageView dislike = activity.findViewById(R.id.solutionDisLikeButton);
        dislike.performClick();
        idle();
        // A dislike is counted on the portal article and tints the button with the dislike colour.
        assertEquals(1, article.get("dislikeCount").getAsInt());
        assertEquals(tint(activity.getColor(R.color.desk_kb_dislike)), dislike.getColorFilter());
        Cursor cached = DeskKBDatabase.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT likeOrDislike FROM articles WHERE id = ? AND locale = ?", new String[]{"1", "en"});
        assertTrue(cached.moveToFirst());
        // The local article cache records the user's dislike as 2.
        assertEquals(2, cached.getInt(0));
        cached.close();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KBArticleFeedbackActivity.class.getName(), intent.getComponent().getClassName());
        // The feedback screen is started with the article id under "solutionId".
        assertEquals("1", intent.getStringExtra("solutionId"));

        Activity feedback = Robolectric.buildActivity(KBArticleFeedbackActivity.class, intent).setup().get();
        assertEquals("Article 1", text(feedback, R.id.desk_kb_feedback_title));
        feedback.findViewById(R.id.desk_kb_feedback_send).performClick();
        // Sending empty feedback shows a toast and keeps the screen open.
        assertEquals("Please write your feedback first.", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.desk_kb_feedback_text)).setText("Add a video");
        feedback.findViewById(R.id.desk_kb_feedback_send).performClick();
        // The feedback text is appended to the article's "feedback" array, and the screen then
        // finishes.
        assertEquals("[\"Add a video\"]", article.get("feedback").toString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void portalAttachmentsReplaceTheCachedOnes() throws IOException {
        JsonObject withFile = article("1", "en", 0, 0);
        withFile.add("attachments", JsonParser.parseString("[{\"id\": \"a1\", \"name\": \"new.pdf\", \"size\": \"10\", \"href\": \"http://127.0.0.1:1/new.pdf\"}]"));
        portal(withFile, article("2", "en", 0, 0), article("3", "en", 0, 0));
        DeskKBDatabase.ArticleAttachmentDao cache = DeskKBDatabase.getInstance(RuntimeEnvironment.getApplication()).articleAttachmentDao();
        KBArticleAttachmentEntity old = new KBArticleAttachmentEntity();
        old.setName("old.pdf");
        // Every article starts with a cached old.pdf, so each case below shows whether the
        // portal's list or the cache wins.
        for (String id : new String[]{"1", "2", "3"}) {
            cache.saveAttachments(id, "en", Collections.singletonList(old));
        }

        Activity activity = open("articleId", "1");
        pageLoaded(activity);
        // The portal's attachments replace the cached ones on screen and in the cache.
        assertEquals("[new.pdf]", attachments(activity).toString());
        assertEquals("new.pdf", cache.getAttachments("1", "en").get(0).getName());

        Activity cachedOnly = open("articleId", "2");
        // Removing article 2 after opening makes the attachment fetch fail, so the cached old.pdf
        // is shown.
        Portal.list("articles").remove(Portal.find("articles", "2"));
        pageLoaded(cachedOnly);
        assertEquals(View.VISIBLE, shown(cachedOnly, R.id.deskSolutionAttachments));
        assertEquals("[old.pdf]", attachments(cachedOnly).toString());

        Activity none = open("articleId", "3");
        pageLoaded(none);
        // Article 3 is in the portal with no attachments, so the section is hidden even though
        // old.pdf was cached for it.
        assertEquals(View.GONE, shown(none, R.id.deskSolutionAttachments));
    }

    @Test
    public void showsAtMostFiveRelatedArticles() throws IOException {
        List<JsonObject> articles = new ArrayList<>();
        JsonArray related = new JsonArray();
        articles.add(article("1", "en", 0, 0));
        // Article 1 lists six related articles, 2 through 7.
        for (int i = 2; i <= 7; i++) {
            related.add(String.valueOf(i));
            articles.add(article(String.valueOf(i), "en", 0, 0));
        }
        articles.get(0).add("related", related);
        portal(articles.toArray(new JsonObject[0]));
        Activity activity = open("articleId", "1");
        // Related articles stay hidden until the page has loaded.
        assertEquals(View.GONE, shown(activity, R.id.deskSolutionRelatedArticlesLayout));
        pageLoaded(activity);
        ViewGroup list = activity.findViewById(R.id.deskrelatedArticlelist);
        assertEquals(View.VISIBLE, shown(activity, R.id.deskSolutionRelatedArticlesLayout));
        assertEquals(5, list.getChildCount());
        list.getChildAt(1).performClick();
        // The second row is article 3. Clicking it sends a click event from KB_RELATED_ARTICLES
        // and starts the screen again with that article's id.
        assertEquals("CLICK KB_RELATED_ARTICLES KB_ARTICLE_CLICK 3 Article 3", events.get(events.size() - 1));
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("articleId"));

        // Article 2 lists no related articles, so the section stays hidden.
        Activity none = open("articleId", "2");
        pageLoaded(none);
        assertEquals(View.GONE, shown(none, R.id.deskSolutionRelatedArticlesLayout));
        // With the flag set, the section stays hidden even for an article that has related ones.
        KBUtils.getInstance().relatedArticlesHidden = true;
        Activity off = open("articleId", "1");
        pageLoaded(off);
        assertEquals(View.GONE, shown(off, R.id.deskSolutionRelatedArticlesLayout));
    }

    @Test
    public void missingArticleShowsTheErrorLayoutUntilRetryFindsIt() throws IOException {
        // An empty portal, so article 1 cannot be found.
        portal();
        Activity activity = open("articleId", "1");
        assertEquals(View.VISIBLE, shown(activity, R.id.desk_error_layout));
        assertEquals(View.GONE, shown(activity, R.id.deskSolutionLoader));
        assertEquals("The article could not be loaded.", text(activity, R.id.desk_kb_error_msg));
        // Adding the article to the live portal list lets the retry find it.
        Portal.list("articles").add(article("1", "en", 0, 0));
        activity.findViewById(R.id.desk_kb_error_retry).performClick();
        idle();
        assertEquals(View.GONE, shown(activity, R.id.desk_error_layout));
        assertEquals("Article 1", text(activity, R.id.solutionTitle));
    }
}
