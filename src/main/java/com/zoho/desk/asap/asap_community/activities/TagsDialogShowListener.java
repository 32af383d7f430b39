/*
 * Wires the tags dialog's positive button once the dialog is shown, passing the activity, the
 * dialog and its text field to the click handler.
 */
package com.zoho.desk.asap.asap_community.activities;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

final class TagsDialogShowListener implements DialogInterface.OnShowListener {
    TagsDialogShowListener(AddEditTopicActivity activity, AlertDialog alertDialog, EditText editText) {
        this.activity = activity;
        this.dialog = alertDialog;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Button pos = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Setting the button's listener after show stops AlertDialog from closing on its own, so
        // the handler decides when to close.
        pos.setOnClickListener(new TagsDoneClickListener(this));
    }

    final AddEditTopicActivity activity;
    final AlertDialog dialog;
    final EditText editText;
}
