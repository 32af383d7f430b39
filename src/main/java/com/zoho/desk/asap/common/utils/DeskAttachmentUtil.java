package com.zoho.desk.asap.common.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.desk.asap.api.response.ASAPAttachment;

import java.util.List;

/**
 * Lists attachments in a layout, one row with the file name per attachment.
 */
public class DeskAttachmentUtil {

    /**
     * The two ids name where the attachments belong (ticket and thread or comment, or article and
     * locale), and the type which of these it is (1 article, 4 thread, 5 comment).
     */
    public static void renderAttachmentsList(Context context, LinearLayout layout, List<ASAPAttachment> attachments, String parentId, String childId, int type) {
        layout.removeAllViews();
        if (attachments == null) {
            return;
        }
        for (ASAPAttachment attachment : attachments) {
            TextView row = new TextView(context);
            row.setText(attachment.getName());
            layout.addView(row);
        }
    }
}
