/*
 * Feeds a RecyclerView that shows one support ticket. The rows are an optional header for the
 * ticket, then one row per conversation entry (thread or comment), plus rows for loading, an
 * empty-conversations message and the hasFab() case. Every position shifts by one while ticket is
 * set, so throughout the class the conversation index is the position minus that offset. Binding
 * builds per-row popup menus and the small listener classes of this package; these read the fields
 * here and send user actions to listFragmentListener. The first thread bound after a ticket is set
 * is expanded and its body requested automatically, guarded by threadFetched.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.asap.api.response.TicketField;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;
import com.zoho.desk.asap.asap_tickets.utils.TicketsFragmentContract;
import com.zoho.desk.asap.asap_tickets.utils.ZDPTicketConfiguration;
import com.zoho.desk.asap.asap_tickets.utils.TicketConfigManager;
import com.zoho.desk.asap.common.adapters.DeskLoadmoreAdapter;
import com.zoho.desk.asap.common.utils.DeskAttachmentUtil;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.richtexteditorjava.ZDRichTextEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TicketDetailsAdapter extends TicketBaseAdapter {
    private final Context context;
    /**
     * Read once at construction. When it is null, every permission check below passes.
     */
    private ZDPTicketConfiguration ticketConfig;
    private HashMap<String, String> colorMap = DeskCommonUtil.getColorMap();

    /**
     * Threads and comments in display order. setConversations keeps the caller's list by
     * reference.
     */
    public List<TicketConversationEntity> conversations = new ArrayList<>();
    /**
     * Stays true after the first thread row has been auto-expanded, so binds fetch that way only
     * once until something clears the flag.
     */
    public boolean threadFetched;
    /**
     * Null until setTicket is called. It drives the header row and the one-row offset applied to
     * every conversation index.
     */
    TicketEntity ticket;
    /**
     * Set in onAttachedToRecyclerView; setConversations and the attachment-indicator listeners
     * rely on it.
     */
    RecyclerView recyclerView;
    /**
     * Left unchanged when bindPriority builds no dialog, so PriorityClickListener shows whichever
     * dialog was built last.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Receives row actions such as reply, delete, send draft, thread fetch and priority change.
     * Every caller checks it for null first, so while it is unset those actions do nothing.
     */
    public TicketsFragmentContract.ListFragmentAdapterContract listFragmentListener;
    public TicketsFragmentContract.DetailsActivityContract detailsActivityListener;

    /**
     * Hands the list and load-more callback to the base adapter, and takes the ticket
     * configuration from the TicketConfigManager singleton once.
     */
    public TicketDetailsAdapter(Context context, RecyclerView mRecyclerView, DeskLoadmoreAdapter.OnLoadMoreListener onLoadMoreListener) {
        super(mRecyclerView, onLoadMoreListener);
        this.context = context;
        ticketConfig = TicketConfigManager.getInstance().ticketConfiguration;
    }

    /**
     * Finds the field whose API name is priority, ignoring case, and shows the ticket's priority,
     * or the field default when the ticket value is null or empty. If the field is editable and
     * updates are allowed, it rebuilds dialogBuilder as a single-choice list of the allowed
     * values. Picking a value sets the text at once and reports it to listFragmentListener before
     * dismissing. Needs ticket to be non-null. With ticketFields null it returns without touching
     * the view.
     */
    void bindPriority(TextView priorityView) {
        if (ticketFields==null){
            return;
        }
        for(TicketField field : ticketFields) {
            if(field.getApiName().equalsIgnoreCase("priority")){
                priorityView.setText(ticket.getPriority() != null && ticket.getPriority().length() > 0 ? ticket.getPriority() : field.getDefaultValue());
                String[] values = new String[field.getAllowedValues().size()];
                String[] items = field.getAllowedValues().toArray(values);
                // indexOf returns -1 when the ticket's priority is not among the allowed values,
                // null included, so the dialog opens with nothing checked.
                int checkedItem = field.getAllowedValues().indexOf(ticket.getPriority());

                if ((!field.isReadOnly()) && (ticketConfig == null || ticketConfig.isTicketUpdateAllowed())) {
                    dialogBuilder = DeskCommonUtil.getAlertDialog(context);
                    dialogBuilder.setTitle(commonUtil.getLocalisedString(context, R.string.DeskPortal_Label_priority));
                    dialogBuilder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped index into the same allowed-values list the
                            // items array was copied from, so the stored value matches the label
                            // shown.
                            String priority = field.getAllowedValues().get(which);
                            priorityView.setText(priority);
                            if (listFragmentListener != null) {
                                listFragmentListener.updatePriority(ticket.getId(), priority, priorityView);
                            }
                            dialog.dismiss();
                        }
                    });
                    // create() builds a dialog without showing it; PriorityClickListener later
                    // calls show() on the builder, which creates and shows a new dialog.
                    dialogBuilder.create();
                }
                // Stops at the first priority field and skips the fallback below.
                return;
            }
        }
        // Reached only when no priority field exists. Text already in the view is kept; otherwise
        // the ticket value is used, or the view is hidden when that value is empty.
        if (TextUtils.isEmpty(priorityView.getText())){
            if (!TextUtils.isEmpty(ticket.getPriority())) {
                priorityView.setText(ticket.getPriority());
            } else {
                priorityView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setting a ticket adds the header row and shifts every conversation position by one, so the
     * whole list is refreshed.
     */
    public final void setTicket(TicketEntity ticket) {
        this.ticket = ticket;
        notifyDataSetChanged();
    }

    /**
     * Becomes true on the first setConversations call and never goes back to false; until then an
     * empty list shows no empty-state row.
     */
    private boolean conversationsLoaded = false;
    /**
     * Needs recyclerView, which onAttachedToRecyclerView sets, and a non-null list. With `refresh` false
     * no refresh is posted and the caller must notify.
     */
    public final void setConversations(List<TicketConversationEntity> conversations, boolean refresh) {
        conversationsLoaded = true;
        this.conversations = conversations;
        // The offscreen view cache is sized to the conversation count, so that many rows can keep
        // their bound views, expanded content included, without being rebound.
        recyclerView.setItemViewCacheSize(conversations.size());
        if(refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        return (ticket !=null?1:0) + conversations.size() + (isLoading() ? 1 : 0) +
                (conversations.size() == 0 && !isLoading() && conversationsLoaded ? 1 : 0) + (hasFab() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        int headerOffset = ticket !=null?1:0;
        if(position == 0 && ticket !=null) {
            return 1;
        } else if(isLoading() && position == conversations.size()+headerOffset) {
            return 102;
        } else if(hasFab() && position == getItemCount() - 1) {
            return 103;
        } else if(conversations.size() == 0 && position == headerOffset) {
            return 4;
        } else if ("thread".equals(conversations.get(position - (ticket==null?0:1)).getType())) {
            return 2;
        } else if ("comment".equals(conversations.get(position - (ticket==null?0:1)).getType())) {
            return 3;
        }
        // Any other type string falls back to the base adapter's type.
        return super.getItemViewType(position);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView  = recyclerView;
    }

    @Override
    public final void onBindNormalItemView(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1://header
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                TicketEntity headerTicket = this.ticket;
                headerViewHolder.status.setText(headerTicket.getStatus());
                headerViewHolder.subject.setText(headerTicket.getSubject());
                // The modified time, passed through getDisplayTime, is shown as an elapsed-time
                // string.
                Long modifiedTime = commonUtil.getDisplayTime(context, headerTicket.getModifiedTime());
                headerViewHolder.createdTime.setText(commonUtil.calculateTimeElapsed(context, modifiedTime, false));
                // The icon is set only when getChannelIcon does not return -1; otherwise the image
                // is cleared so a reused view drops the previous icon.
                if(TicketConfigManager.getInstance().getChannelIcon(headerTicket.getChannel()) != -1) {
                    headerViewHolder.channelType.setImageResource(TicketConfigManager.getInstance().getChannelIcon(headerTicket.getChannel()));
                } else {
                    headerViewHolder.channelType.setImageBitmap(null);
                }
                headerViewHolder.priority.setOnClickListener(new PriorityClickListener(this, headerViewHolder));
                // Runs on every bind, and the click listener set just above runs it again before
                // showing the dialog.
                bindPriority(headerViewHolder.priority);
                break;
            case 2://thread
                final ThreadViewHolder threadViewHolder = (ThreadViewHolder) holder;
                final TicketConversationEntity entity = conversations.get(position - (ticket!=null?1:0));
                final TicketThreadEntity threadEntity = (TicketThreadEntity) entity;
                // A new popup menu is made on each bind, anchored on the drop-down icon; items are
                // added only for drafts.
                final PopupMenu menu = new PopupMenu(context, threadViewHolder.dropDown);
                menu.setOnMenuItemClickListener(new ThreadMenuListener(this, entity, position, threadEntity));

                // The thread id must parse as a long, or Long.valueOf throws
                // NumberFormatException.
                threadViewHolder.threadId = Long.valueOf(threadEntity.getId());
                threadViewHolder.attachmentAvailable.setOnClickListener(new ThreadAttachmentClickListener(this, position));
                if(threadEntity.hasAttach() || (threadEntity.getAttachments() != null && threadEntity.getAttachments().size() > 0)) {
                    threadViewHolder.attachmentAvailable.setVisibility(View.VISIBLE);
                } else {
                    threadViewHolder.attachmentAvailable.setVisibility(View.GONE);
                }
                // The name is trimmed and its first letter capitalised; a responder with an empty
                // name would make substring(0, 1) throw.
                String creatorName = threadEntity.getResponder().getName().trim();
                ((TextView)threadViewHolder.itemView.findViewById(R.id.desk_community_topic_riser_name)).setText(creatorName.substring(0, 1).toUpperCase() + creatorName.substring(1));

                // draft
                if (threadEntity.isDraft()) {
                    // Draft rows show the more icon with edit and send-draft items only when
                    // replies are allowed; otherwise the icon is hidden.
                    if (ticketConfig == null || ticketConfig.isReplyAllowed()) {
                        threadViewHolder.dropDown.setVisibility(View.VISIBLE);
                        threadViewHolder.dropDown.setImageResource(R.drawable.ic_action_more);
                        menu.getMenu().add(1, R.id.edit, 1, R.string.DeskPortal_Options_edit);
                        menu.getMenu().add(1, R.id.sendDraft, 1, R.string.DeskPortal_Options_edit_draft);
                    } else {
                        threadViewHolder.dropDown.setVisibility(View.GONE);
                    }
                    ((TextView)threadViewHolder.itemView.findViewById(R.id.desk_community_thread_full_date)).setText(commonUtil.getLocalisedString(this.context, R.string.DeskPortal_Label_draft_at) + commonUtil.getFullDisplayDate(this.context, commonUtil.getDisplayTime(context, threadEntity.getCreatedTime())));
                } else {
                    threadViewHolder.dropDown.setVisibility(View.GONE);
                    ((TextView)threadViewHolder.itemView.findViewById(R.id.desk_community_thread_full_date)).setText(commonUtil.getFullDisplayDate(this.context, commonUtil.getDisplayTime(context, threadEntity.getCreatedTime())));
                }

                // responder avatar
                String imgUrl = threadEntity.getResponder().getPhotoURL();
                // Shows the responder's photo or a text logo built from the name, with the thread
                // id and current token passed along.
                DeskCommonUtil.showLogoText(context, threadEntity.getResponderName(), threadViewHolder.responderImage, threadViewHolder.responderLogo, imgUrl, threadEntity.getId(), currentToken);

                if (threadEntity.getFromEmail() != null) {
                    ((TextView) threadViewHolder.fromWrapper.findViewById(R.id.emailId)).setText(threadEntity.getFromEmail());
                }
                // Set for non-draft threads too, where the icon has just been hidden.
                threadViewHolder.dropDown.setOnClickListener(new ThreadClickListener(this, threadEntity, menu, entity, position));

                // thread type icon
                if (threadEntity.isDraft()) {
                    threadViewHolder.topicType.setImageResource(R.drawable.ic_thread_draft);
                } else {
                    threadViewHolder.topicType.setVisibility(View.VISIBLE);
                    // Direction "in" picks the incoming icon and any other value the outgoing one;
                    // the direction must be non-null.
                    if (threadEntity.getDirection().equals("in")) {
                        threadViewHolder.topicType.setImageResource(R.drawable.ic_thread_in);
                    } else {
                        threadViewHolder.topicType.setImageResource(R.drawable.ic_thread_out);
                    }
                }
                // Content is hidden first and shown again only when fetched and expanded, so a
                // reused view never keeps another thread's body visible.
                threadViewHolder.threadContent.setVisibility(View.GONE);
                // Expanded with content: renders it and marks the entity loaded so
                // ThreadExpandListener will not write it again. Sender and attachment visibility
                // are set the same way as on an expand tap. The summary is only set as text here,
                // since the description view stays hidden.
                if (threadEntity.getContent() != null && threadEntity.isShowing()) {
                    threadViewHolder.progressWrapper.setVisibility(View.GONE);
                    threadViewHolder.description.setVisibility(View.GONE);
                    threadViewHolder.threadContent.setThreadContent(threadEntity.getContent(), true);
                    threadViewHolder.threadContent.setVisibility(View.VISIBLE);
                    threadEntity.setLoaded(true);
                    if (threadEntity.getFromEmail() != null) {
                        threadViewHolder.fromWrapper.setVisibility(View.VISIBLE);
                    } else {
                        threadViewHolder.fromWrapper.setVisibility(View.GONE);
                    }
                    if (threadEntity.hasAttach() || (threadEntity.getAttachments() != null && threadEntity.getAttachments().size() > 0)) {
                        threadViewHolder.attachmentsContainer.setVisibility(View.VISIBLE);
                        threadViewHolder.attachments.setVisibility(View.VISIBLE);
                    } else {
                        threadViewHolder.attachmentsContainer.setVisibility(View.GONE);
                        threadViewHolder.attachments.setVisibility(View.GONE);
                    }
                    if (threadEntity.getSummary() != null && threadEntity.getSummary().length() > 0) {
                        threadViewHolder.description.setText(threadEntity.getSummary());
                    }
                } else {
                    // Collapsed or not yet fetched: shows the summary if there is one and hides
                    // every other part, including a spinner left from an earlier request.
                    threadViewHolder.fromWrapper.setVisibility(View.GONE);
                    if (threadEntity.getSummary() != null && threadEntity.getSummary().length() > 0) {
                        threadViewHolder.description.setText(threadEntity.getSummary());
                        threadViewHolder.description.setVisibility(View.VISIBLE);
                    } else {
                        threadViewHolder.description.setVisibility(View.GONE);
                    }
                    threadViewHolder.progressWrapper.setVisibility(View.GONE);
                    threadViewHolder.threadContent.setVisibility(View.GONE);
                    threadViewHolder.attachmentsContainer.setVisibility(View.GONE);
                    threadViewHolder.attachments.setVisibility(View.GONE);
                }
                // the first bound thread is expanded and fetched automatically
                if (!threadFetched && ticket !=null) {
                    // The flag is set before the request, so later binds, this row's rebind after
                    // the fetch included, skip this block. position-1 is the conversation index
                    // because ticket is non-null here.
                    threadFetched = true;
                    threadViewHolder.progressWrapper.setVisibility(View.VISIBLE);
                    threadEntity.setShowing(true);
                    if (listFragmentListener != null) {
                        listFragmentListener.getThread(position-1, position, ticket.getId(), threadEntity.getId());
                    }
                }
                // The listener holds this holder and entity, so a tap changes whatever row the
                // holder shows until it is rebound.
                threadViewHolder.metaLayout.setOnClickListener(new ThreadExpandListener(this, threadEntity, threadViewHolder, position));
                // Re-rendered on every bind, with "-1" passed as the ticket id when no ticket is
                // set; threads pass 4 as the last argument and comments pass 5.
                DeskAttachmentUtil.renderAttachmentsList(context,threadViewHolder.attachments, threadEntity.getAttachments(), (ticket!=null?ticket.getId():"-1"), threadEntity.getId(), 4);
                break;
            case 3://comment
                final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                final TicketConversationEntity entity1 = conversations.get(position - (ticket==null?0:1));
                final TicketCommentEntity commentEntity = (TicketCommentEntity) entity1;
                String imagUrl = commentEntity.getCommenter().getPhotoURL();
                // getAttachments() must be non-null for comments, since the size is read directly.
                // A non-empty list shows the indicator, the container and the list together.
                if(commentEntity.getAttachments().size()>0) {
                    commentViewHolder.attachmentAvailable.setVisibility(View.VISIBLE);
                    commentViewHolder.attachmentsContainer.setVisibility(View.VISIBLE);
                    commentViewHolder.attachments.setVisibility(View.VISIBLE);
                } else {
                    commentViewHolder.attachmentAvailable.setVisibility(View.GONE);
                    commentViewHolder.attachmentsContainer.setVisibility(View.GONE);
                    commentViewHolder.attachments.setVisibility(View.GONE);
                }
                commentViewHolder.attachmentAvailable.setOnClickListener(new CommentAttachmentClickListener(this, position));
                commentViewHolder.commentId = Long.valueOf(commentEntity.getId());

                // Same trim and capitalise as threads, so an empty commenter name would make
                // substring throw.
                String name = commentEntity.getCommenter().getName().trim();
                DeskCommonUtil.showLogoText(context, name, commentViewHolder.commenterLogo, commentViewHolder.altCommenterPic, imagUrl, commentEntity.getId(), currentToken);
                commentViewHolder.commenterName.setText(name.substring(0, 1).toUpperCase() + name.substring(1));
                commentViewHolder.commentedTime.setText(commonUtil.getFullDisplayDate(context, DeskCommonUtil.getInstance().getDisplayTime(context, commentEntity.getCommentedTime())));
                commentViewHolder.commentContent.setThreadContent(commentEntity.getContent(), true);

                // Only the current user's own comments get a more menu, and only when edit or
                // delete is permitted; edit takes order 1 and delete order 2.
                if(!TextUtils.isEmpty(commentEntity.getCommenterId()) &&
                        commentEntity.getCommenterId().equals(ZohoDeskPrefUtil.getInstance(context).getCurrentUserID())) {
                    if (ticketConfig == null || ticketConfig.isCommentEditAllowed() || ticketConfig.isCommentDeleteAllowed()) {
                        PopupMenu menu1 = new PopupMenu(context, commentViewHolder.moreAction);
                        if (ticketConfig == null || ticketConfig.isCommentEditAllowed()) {
                            menu1.getMenu().add(1, R.id.edit, 1, R.string.DeskPortal_Options_edit);
                        }
                        if (ticketConfig == null || ticketConfig.isCommentDeleteAllowed()) {
                            menu1.getMenu().add(1, R.id.delete, 2, R.string.DeskPortal_Options_delete);
                        }
                        // CommentMenuListener gets the adapter position and subtracts one from it
                        // for delete.
                        menu1.setOnMenuItemClickListener(new CommentMenuListener(this, commentEntity, position, entity1));
                        commentViewHolder.moreAction.setOnClickListener(new CommentMoreListener(this, menu1));
                        commentViewHolder.moreAction.setVisibility(View.VISIBLE);
                    } else {
                        commentViewHolder.moreAction.setVisibility(View.GONE);
                    }
                } else {
                    commentViewHolder.moreAction.setVisibility(View.GONE);
                }
                DeskAttachmentUtil.renderAttachmentsList(context, commentViewHolder.attachments, commentEntity.getAttachments(), ticket!=null?ticket.getId():"-1", commentEntity.getId(), 5);
                break;
            case 4://no conversations
                // Forces the empty-state row visible; ErrorViewHolder fixes its text and image
                // once, when it is created.
                holder.itemView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateNormalItemViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder itemHolder;
        final LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 1://header
                itemHolder = new TicketDetailsAdapter.HeaderViewHolder(inflater.inflate(R.layout.layout_ticket_details_header, viewGroup, false));
                break;
            case 2://thread
                itemHolder = new ThreadViewHolder(inflater.inflate(R.layout.layout_ticket_details_thread, viewGroup, false));
                break;
            case 3://comment
                itemHolder = new CommentViewHolder(inflater.inflate(R.layout.layout_ticket_details_comment, viewGroup, false));
                break;
            case 4://no conversations
                itemHolder = new ErrorViewHolder(inflater.inflate(R.layout.layout_error_msg, viewGroup, false));
                break;
            default:
                itemHolder = null;
        }
        return itemHolder;
    }

    /**
     * Views of the ticket header row, looked up once when the row is created.
     */
    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView channelType;
        TextView priority;
        TextView status;
        TextView subject;
        TextView createdTime;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.desk_sdk_status);
            priority = itemView.findViewById(R.id.desk_sdk_priority);
            subject = itemView.findViewById(R.id.desk_sdk_subject);
            createdTime = itemView.findViewById(R.id.desk_sdk_created_time);
            channelType = itemView.findViewById(R.id.desk_sdk_channel_type);

        }
    }

    /**
     * Caches the comment row's views and prepares the rich-text view once through setWebViewProps,
     * which needs the adapter's context. commentId is written on each bind.
     */
    final class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView commenterLogo,attachmentAvailable, moreAction;
        TextView commenterName;
        TextView commentedTime;
        ZDRichTextEditor commentContent;
        LinearLayout attachmentsContainer;
        LinearLayout attachments;
        TextView altCommenterPic;
        long commentId;

        private CommentViewHolder(View itemView) {
            super(itemView);
            commenterLogo = itemView.findViewById(R.id.desk_sdk_commenter_logo);
            commenterName = itemView.findViewById(R.id.desk_sdk_commenter_name);
            commentedTime = itemView.findViewById(R.id.desk_sdk_commented_time);
            commentContent = itemView.findViewById(R.id.desk_sdk_comment_content);
            DeskCommonUtil.getInstance().setWebViewProps(context, commentContent);
            altCommenterPic = itemView.findViewById(R.id.desk_sdk_alt_commenter_pic);
            moreAction = itemView.findViewById(R.id.desk_sdk_more_action);
            attachments = itemView.findViewById(R.id.desk_forum_comment_attachments);
            attachmentAvailable = itemView.findViewById(R.id.desk_sdk_attachment_available);
            attachmentsContainer = itemView.findViewById(R.id.desk_thread_attachments_container);
        }
    }

    /**
     * Caches the thread row's views, including the progress wrapper and the tappable meta area,
     * and sets up the content view once through setWebViewProps.
     */
    final class ThreadViewHolder extends RecyclerView.ViewHolder {
        TextView responderLogo;
        ImageView responderImage, topicType, dropDown, attachmentAvailable;
        ZDRichTextEditor threadContent;
        TextView description;
        LinearLayout attachmentsContainer;
        LinearLayout attachments;
        RelativeLayout fromWrapper;
        FrameLayout progressWrapper;
        ConstraintLayout metaLayout;

        long threadId;

        private ThreadViewHolder(View itemView) {
            super(itemView);
            responderLogo = itemView.findViewById(R.id.desk_community_topics_comment_creator_logo);
            responderImage = itemView.findViewById(R.id.desk_community_topics_comments_creator_image);
            description = itemView.findViewById(R.id.desk_community_thread_description);
            dropDown = itemView.findViewById(R.id.desk_community_thread_drop_down);
            topicType = itemView.findViewById(R.id.desk_community_topic_type);
            threadContent = itemView.findViewById(R.id.desk_community_topics_comments);
            DeskCommonUtil.getInstance().setWebViewProps(context, threadContent);
            fromWrapper = itemView.findViewById(R.id.from_wrapper);
            progressWrapper = itemView.findViewById(R.id.progressWrapper);
            metaLayout = itemView.findViewById(R.id.desk_community_thread_meta);
            attachments = itemView.findViewById(R.id.desk_forum_comment_attachments);
            attachmentAvailable = itemView.findViewById(R.id.desk_sdk_attachment_available);
            attachmentsContainer = itemView.findViewById(R.id.desk_thread_attachments_container);
        }
    }

    /**
     * Empty-state row: hides the retry control and sets the no-data image and the conversations
     * message once, when the row is created.
     */
    final class ErrorViewHolder extends RecyclerView.ViewHolder {
        private ErrorViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.desk_community_retry).setVisibility(View.GONE);
            ((ImageView)itemView.findViewById(R.id.desk_community_error_img)).setImageResource(R.drawable.ic_desk_no_data);
            ((TextView)itemView.findViewById(R.id.desk_community_error_msg)).setText(R.string.DeskPortal_Nodatamsg_conversations);
        }
    }
}
