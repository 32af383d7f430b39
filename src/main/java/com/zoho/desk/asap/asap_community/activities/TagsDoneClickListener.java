/*
 * Applies the tags typed in the tags dialog when its positive button is pressed. Duplicate tags
 * show a message and keep the dialog open. Otherwise the activity's tag list is replaced, the tags
 * menu item is retitled, and the dialog is cancelled.
 */
package com.zoho.desk.asap.asap_community.activities;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.zoho.desk.asap.asap_community.R;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;

import java.util.Arrays;

final class TagsDoneClickListener implements View.OnClickListener {
    TagsDoneClickListener(TagsDialogShowListener showListener) {
        this.parent = showListener;
    }

    @Override
    public void onClick(View view) {

        // Spaces are stripped before splitting, so "red, blue" gives ["red","blue"]. Empty input
        // gives one empty string, because split keeps a sole empty element.
        String[] tagsUpdated = parent.editText.getText().toString().replaceAll(" ", "").split(",");
        if (AddEditTopicActivity.hasDuplicateTags(tagsUpdated)) {
            Toast.makeText(parent.activity, parent.activity.getString(R.string.DeskPortal_Community_Errormsg_tags_duplicate), Toast.LENGTH_SHORT).show();

        } else {
            parent.activity.tags.clear();
            parent.activity.tags.addAll(Arrays.asList(tagsUpdated));
            // Menu item 5 is the tags option; its title reflects whether tags are set.
            if (parent.activity.tags.size() > 0 && parent.activity.tags.get(0).length() > 0) {
                // Only a non-empty first entry counts as having tags; blank input leaves [""] and
                // falls through to the add-tags title.
                parent.activity.optionsMenu.findItem(5).setTitle(DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(parent.activity.getApplicationContext(), R.drawable.ic_tag), parent.activity.getLocalisedString(R.string.DeskPortal_Options_edit_tag), parent.activity));
            } else {
                parent.activity.optionsMenu.findItem(5).setTitle(DeskCommonUtil.menuIconWithText(AppCompatResources.getDrawable(parent.activity.getApplicationContext(), R.drawable.ic_tag), parent.activity.getLocalisedString(R.string.DeskPortal_Options_add_tags), parent.activity));
            }
            parent.dialog.cancel();
        }
    }

    final TagsDialogShowListener parent;
}
