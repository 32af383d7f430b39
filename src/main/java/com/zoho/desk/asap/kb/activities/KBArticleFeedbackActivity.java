/*
 * The activity inflates its layout, shows the article title and waits for the send button. A tap
 * trims the text and refuses empty input. Otherwise the text goes to
 * ZDPortalKBAPI.postArticleFeedback with the article id. The activity closes when the portal
 * confirms and stays open with a toast when the call fails.
 */
package com.zoho.desk.asap.kb.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalKBAPI;
import com.zoho.desk.asap.kb.R;

/**
 * Takes the user's feedback on the article of its Intent ("solutionId", "solutionTitle"), sends it
 * to the portal and closes. An empty text is refused with a message.
 */
public class KBArticleFeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kb_article_feedback);
        // The id is read once and kept final for the click handler. A missing extra gives null,
        // which is passed on as it is.
        final String solutionId = getIntent().getStringExtra("solutionId");
        ((TextView) findViewById(R.id.desk_kb_feedback_title)).setText(getIntent().getStringExtra("solutionTitle"));
        final EditText feedbackText = (EditText) findViewById(R.id.desk_kb_feedback_text);
        findViewById(R.id.desk_kb_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only spaces counts as empty.
                String feedback = feedbackText.getText().toString().trim();
                if (feedback.isEmpty()) {
                    Toast.makeText(KBArticleFeedbackActivity.this, R.string.desk_kb_feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The callback comes first, then the article id, then the trimmed text.
                ZDPortalKBAPI.postArticleFeedback(new ZDPortalCallback.KBFeedbackCallback() {
                    @Override
                    public void onFeedbackSent() {
                        // The screen closes only when the portal confirms the feedback.
                        finish();
                    }

                    @Override
                    public void onException(ZDPortalException exception) {
                        // On failure the screen stays open with the text kept, so the user can
                        // send again.
                        Toast.makeText(KBArticleFeedbackActivity.this, R.string.desk_kb_feedback_failed, Toast.LENGTH_SHORT).show();
                    }
                }, solutionId, feedback);
            }
        });
    }
}
