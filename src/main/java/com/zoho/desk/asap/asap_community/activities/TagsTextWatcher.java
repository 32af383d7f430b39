/*
 * Checks the tags field after each edit. It cuts input that reaches six comma-separated tags,
 * drops the last character when the text holds anything other than letters, digits, period, comma,
 * question mark or space, and warns about duplicate tags.
 */
package com.zoho.desk.asap.asap_community.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.zoho.desk.asap.asap_community.R;

final class TagsTextWatcher implements TextWatcher {
    TagsTextWatcher(AddEditTopicActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String[] tagsUpdated = text.split(",");
        // split drops trailing empty strings, so a fifth comma is allowed and the limit hits on
        // the first character of a sixth tag: "a,b,c,d,e,f" gives 6 entries and is cut back to
        // "a,b,c,d,e".
        if (tagsUpdated.length >= 6) {
            Toast.makeText(activity, activity.getString(R.string.DeskPortal_Community_Errormsg_tags_reach_maximum), Toast.LENGTH_SHORT).show();
            editText.setText(text.substring(0, text.lastIndexOf(",")));
            // Each setText runs this watcher again on the shortened text; the cursor is then moved
            // to the end.
            editText.setSelection(editText.getText().length());
        }
        if (!text.matches("[a-zA-Z0-9.,? ]*")) {
            editText.setText(text.substring(0, text.length() - 1));
            editText.setSelection(editText.getText().length());
            Toast.makeText(activity, activity.getString(R.string.DeskPortal_Community_Errormsg_tags_spl_characters), Toast.LENGTH_SHORT).show();
        }
        if (AddEditTopicActivity.hasDuplicateTags(tagsUpdated)) {
            Toast.makeText(activity, activity.getString(R.string.DeskPortal_Community_Errormsg_tags_duplicate), Toast.LENGTH_SHORT).show();
        }
    }

    final AddEditTopicActivity activity;
    final EditText editText;
}
