/*
 * Drives the add/edit topic activity under Robolectric, with a category id and a sub-category id
 * in its intent, and prints what the screen shows: the title, the spinner choices, the menu
 * titles, the drafts badge and the draft subjects. It then types a title, feeds HTML to the rich
 * text editor, taps the send menu item and prints the result code and the "topic" extra the
 * activity returned. The main looper is idled after setup, after input and after the tap, so work
 * posted to it has run before views or results are read.
 */
package com.zoho.desk.asap.asap_community;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zoho.desk.asap.api.util.Portal;
import com.zoho.desk.asap.asap_community.activities.AddEditTopicActivity;
import com.zoho.desk.asap.common.utils.DeskLabelTextSpinner;
import com.zoho.desk.richtexteditorjava.ZDRichTextEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens the add topic screen on stubs/portal.json, prints what it shows, then posts a topic. */
@RunWith(RobolectricTestRunner.class)
public class CommunityExample {

    @Test
    public void addsATopic() {
        // The property is cleared and Portal is reset before the activity is built, so the screen
        // starts from a freshly reset Portal and not from one an earlier test set up.
        System.clearProperty("desk.portal.file");
        Portal.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditTopicActivity.class)
                .putExtra("communityCategoryId", "3000000001").putExtra("communitySubCategoryId", "3000000012");
        // setup() takes the activity through its lifecycle up to resumed and visible before it is
        // read.
        ActivityController<AddEditTopicActivity> controller = Robolectric.buildActivity(AddEditTopicActivity.class, intent).setup();
        AddEditTopicActivity activity = controller.get();
        // Runs the tasks posted to the main looper during setup, which the printed views may
        // depend on.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();

        System.out.println("Add topic screen on stubs/portal.json, opened in Mobile apps > iOS:");
        System.out.println("  Title: " + ((TextView) activity.findViewById(R.id.desk_title)).getText());
        System.out.println("  Categories: " + choices(activity.findViewById(R.id.desk_community_topic_department_spinner)));
        System.out.println("  Sub-categories: " + choices(activity.findViewById(R.id.desk_community_topic_sub_forum_spinner)));
        // Items 4 and 5 are found by plain numeric ids rather than resource ids; the submenu size
        // of the idea item counts its type choices, and item 5's title has its surrounding
        // whitespace trimmed.
        System.out.println("  Menu: " + menu.findItem(R.id.desk_sdk_community_idea).getTitle() + " (types: "
                + menu.findItem(R.id.desk_sdk_community_idea).getSubMenu().size() + "), "
                + menu.findItem(4).getTitle() + ", " + menu.findItem(5).getTitle().toString().trim());
        // The badge count is a text view inside the notification item's action view, not the
        // item's title.
        System.out.println("  Drafts badge: " + ((TextView) menu.findItem(R.id.desk_ticket_notification).getActionView()
                .findViewById(R.id.view_alert_count_textview)).getText());
        ViewGroup drafts = activity.findViewById(R.id.desk_sdk_community_topic_drafts);
        StringBuilder subjects = new StringBuilder();
        // Only draft rows currently attached as children of the list are visited.
        for (int i = 0; i < drafts.getChildCount(); i++) {
            subjects.append(i == 0 ? "" : " | ").append(((TextView) drafts.getChildAt(i).findViewById(R.id.desk_community_draft_subject)).getText());
        }
        System.out.println("  Drafts: " + subjects);

        ((EditText) activity.findViewById(R.id.desk_sdk_community_topic_title)).setText("Notifications arrive late");
        ((ZDRichTextEditor) activity.findViewById(R.id.desk_sdk_community_topic_content)).onInput("<p>Up to an hour late.</p>");
        // Idling here lets any handling that the input posted run before send is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // clickMenuItem routes the tap through the activity's options item handling, as a real tap
        // would.
        shadowOf(activity).clickMenuItem(R.id.desk_sdk_send);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  After typing a title and content and tapping send, the screen closes with result "
                + shadowOf(activity).getResultCode() + " and the topic " + shadowOf(activity).getResultIntent().getStringExtra("topic"));
    }

    /** The choices of a spinner, the chosen one in brackets. */
    private static String choices(DeskLabelTextSpinner labelSpinner) {
        // Items and selection come from the spinner wrapped by the label spinner.
        Spinner spinner = labelSpinner.getSpinner();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            // The selected item is bracketed, so three items with position 1 selected give "a,
            // [b], c".
            text.append(i == 0 ? "" : ", ").append(i == spinner.getSelectedItemPosition() ? "[" + item + "]" : item);
        }
        return text.toString();
    }
}
