/*
 * Starts the article details activity for one article id and title, completes the article web
 * view's page load by calling its client's onPageFinished, then advances the main looper clock by
 * 300 ms. It prints the title, the update time, the body of the HTML loaded into the web view, the
 * likes, the attachments and the related articles. Finally it clicks like and prints the likes
 * count again.
 */
package com.zoho.desk.asap.kb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zoho.desk.asap.api.util.Portal;
import com.zoho.desk.asap.kb.activities.KBArticleDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Opens an article of stubs/portal.json on the article screen and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class KBExample {

    @Test
    public void showsAnArticle() {
        // The portal file property is cleared and Portal is reset first, so the screen reads a
        // freshly reset Portal.
        System.clearProperty("desk.portal.file");
        Portal.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KBArticleDetailsActivity.class)
                .putExtra("articleId", "6000000001").putExtra("articleTitle", "Reset your password");
        Activity activity = Robolectric.buildActivity(KBArticleDetailsActivity.class, intent).setup().get();
        WebView editor = activity.findViewById(R.id.solutionSummary);
        // Robolectric's WebView does not load pages, so the page-finished callback is called
        // directly on the client the activity installed.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, null);
        // Advancing the clock by 300 ms also runs tasks posted with a delay of up to that long,
        // not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        System.out.println("Knowledge base article screen, article 6000000001 of stubs/portal.json:");
        System.out.println("  Title: " + text(activity.findViewById(R.id.solutionTitle)));
        System.out.println("  Updated: " + text(activity.findViewById(R.id.solutionTime)));
        String page = shadowOf(editor).getLastLoadDataWithBaseURL().data;
        // 6 is the length of "<body>", so "<html><body><p>Hi</p></body></html>" prints
        // "<p>Hi</p>".
        System.out.println("  Answer: " + page.substring(page.indexOf("<body>") + 6, page.indexOf("</body>")));
        System.out.println("  Likes: " + text(activity.findViewById(R.id.tvLikesCount)));
        System.out.println("  Attachments: " + text(activity.findViewById(R.id.attachments_container)));
        System.out.println("  Related articles: " + text(activity.findViewById(R.id.deskrelatedArticlelist)));
        activity.findViewById(R.id.solutionLikeButton).performClick();
        System.out.println("  After tapping like: " + text(activity.findViewById(R.id.tvLikesCount)));
    }

    /** The text of a text view, or of the text views in a layout, joined by " | ". */
    private static String text(View view) {
        // A text view gives its own text; any other view is treated as a view group, and its
        // children's texts are joined recursively.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            text.append(i == 0 ? "" : " | ").append(text(group.getChildAt(i)));
        }
        return text.toString();
    }
}
