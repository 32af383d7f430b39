/*
 * Toggles a thread row between collapsed and expanded when its meta area is tapped, and keeps the
 * entity's showing flag in step with the views. Collapsing hides the sender, content and
 * attachments and shows the summary if there is one. Expanding either requests the body through
 * the list fragment listener, with a progress spinner shown while content is null, or reveals
 * content already fetched. The flag lives on the entity, so the adapter's bind restores the same
 * state when the row is rebound.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

final class ThreadExpandListener implements View.OnClickListener {
    final TicketDetailsAdapter adapter;
    final int position;
    final TicketThreadEntity threadEntity;
    final TicketDetailsAdapter.ThreadViewHolder threadHolder;

    ThreadExpandListener(TicketDetailsAdapter ticketDetailsAdapter, TicketThreadEntity ticketThreadEntity, TicketDetailsAdapter.ThreadViewHolder threadViewHolder, int position) {
        adapter = ticketDetailsAdapter;
        threadEntity = ticketThreadEntity;
        threadHolder = threadViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The direction is chosen from the entity's showing flag, not from view visibility.
        if (threadEntity.isShowing()) {
            threadEntity.setShowing(false);
            threadHolder.fromWrapper.setVisibility(View.GONE);
            threadHolder.threadContent.setVisibility(View.GONE);
            threadHolder.attachmentsContainer.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.anim_fade_out);
            threadHolder.threadContent.startAnimation(anim);
            if (threadEntity.getSummary() != null && threadEntity.getSummary().length() > 0) {
                threadHolder.description.setVisibility(View.VISIBLE);
            } else {
                threadHolder.description.setVisibility(View.GONE);
            }
        } else {
            threadEntity.setShowing(true);
            // Null content means the body has not been fetched yet. Showing is already true, so
            // the bind that follows the fetch renders the row expanded.
            if (threadEntity.getContent() == null) {
                threadHolder.progressWrapper.setVisibility(View.VISIBLE);
                if (adapter.listFragmentListener != null) {
                    // Converts to a conversation index by removing the header offset. "-1" stands
                    // in for the ticket id when there is no ticket, as in the adapter.
                    adapter.listFragmentListener.getThread(position - (adapter.ticket!=null?1:0), position, (adapter.ticket!=null?adapter.ticket.getId():"-1"), threadEntity.getId());
                }
            } else {
                // isLoaded stops the same content from being written into the editor on every
                // expand; the adapter's bind also sets the flag after it writes content.
                if (!threadEntity.isLoaded()) {
                    threadHolder.threadContent.setThreadContent(threadEntity.getContent(), true);
                    threadEntity.setLoaded(true);

                }
                // Either the hasAttach flag or a non-empty attachment list reveals the attachment
                // block.
                if (threadEntity.hasAttach() || (threadEntity.getAttachments() != null && threadEntity.getAttachments().size() > 0)) {
                    threadHolder.attachmentsContainer.setVisibility(View.VISIBLE);
                    threadHolder.attachments.setVisibility(View.VISIBLE);
                } else {
                    threadHolder.attachmentsContainer.setVisibility(View.GONE);
                    threadHolder.attachments.setVisibility(View.GONE);
                }
                if (threadEntity.getFromEmail() != null) {
                    threadHolder.fromWrapper.setVisibility(View.VISIBLE);
                } else {
                    threadHolder.fromWrapper.setVisibility(View.GONE);
                }
                // The summary is hidden while the full content shows, the reverse of the collapse
                // branch.
                threadHolder.description.setVisibility(View.GONE);
                threadHolder.threadContent.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.anim_fade_in);
                threadHolder.threadContent.startAnimation(anim);
            }
        }
    }
}
