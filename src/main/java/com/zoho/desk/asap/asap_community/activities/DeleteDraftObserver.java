/*
 * Reacts to the result of deleting a draft. On a true result it restarts the activity if the open
 * draft was deleted, removes the row, schedules a rebind of later rows, and lowers the draft count
 * that hides the list at zero.
 */
package com.zoho.desk.asap.asap_community.activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Observer;

import com.zoho.desk.asap.asap_community.adapters.TopicDraftsAdapter;
import com.zoho.desk.asap.common.utils.DeskModelWrapper;

final class DeleteDraftObserver implements Observer<DeskModelWrapper<Boolean>> {
    DeleteDraftObserver(DeleteDraftClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public void onChanged(DeskModelWrapper<Boolean> deskModelWrapper) {
        // A null or false result leaves the screen untouched.
        if (deskModelWrapper.getData() != null && deskModelWrapper.getData()) {

            // The deleted draft is the one currently open: restart the screen without animation.
            if (parent.activity.isDraftSelected && parent.id.equals(parent.activity.topicId + "")) {
                Intent intent = parent.activity.getIntent();
                parent.activity.overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                parent.activity.finish();
                parent.activity.overridePendingTransition(0, 0);
                parent.activity.startActivity(intent);
            }

            TopicDraftsAdapter adapter = (TopicDraftsAdapter) parent.activity.draftsRecyclerView.getAdapter();
            // position is the row index captured when the dialog was built; removing it shifts
            // each later row up by one.
            adapter.topics.remove(parent.position);
            adapter.notifyItemRemoved(parent.position);

            new Handler().postDelayed(new DraftRowsRebinder(this, adapter), 200);
            // alertCount holds the remaining drafts; for example, 1 becomes 0 and the list is
            // hidden, then the options menu is rebuilt.
            parent.activity.alertCount = parent.activity.alertCount - 1;
            if (parent.activity.alertCount <= 0) {
                parent.activity.draftsRecyclerView.setVisibility(View.GONE);
            }
            parent.activity.supportInvalidateOptionsMenu();
        }
    }

    final DeleteDraftClickListener parent;
}
