package com.zoho.desk.asap.kb.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.desk.asap.kb.fragments.DeskKBArticleDetailsFragment;
import com.zoho.desk.asap.kb.utils.KBFragmentContract;

/**
 * Shows the article screen for the article id and title ("articleId", "articleTitle"), or the
 * permalink ("kbPermaLink"), in its Intent; a tapped related article opens in a new one.
 */
public class KBArticleDetailsActivity extends AppCompatActivity implements KBFragmentContract.ListFragmentActivityContract {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String permalink = intent.getStringExtra("kbPermaLink");
            DeskKBArticleDetailsFragment fragment = permalink != null ? DeskKBArticleDetailsFragment.newInstance(permalink, null)
                    : DeskKBArticleDetailsFragment.newInstance(intent.getStringExtra("articleId"), intent.getStringExtra("articleTitle"), null);
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public void openArticle(String articleId, String articleTitle) {
        startActivity(new Intent(this, KBArticleDetailsActivity.class).putExtra("articleId", articleId)
                .putExtra("articleTitle", articleTitle));
    }
}
