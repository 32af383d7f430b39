/*
 * Shows tickets in a RecyclerView and adds one loading row at the end while isLoading() is true.
 * Callers fill the public tickets list and set onItemClickListener. Each bound row shows the
 * ticket's number and subject, thread count, status and priority, the priority falling back to the
 * priority field's default. It also shows elapsed time, a channel icon and an assignee avatar. The
 * avatar is requested after an OAuth token check and is always loaded on the main thread.
 * AvatarLoadCallback compares the holder's ticketId with the requested id, so a recycled row does
 * not keep another ticket's picture.
 */
package com.zoho.desk.asap.asap_tickets.adapters;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.zoho.desk.asap.asap_tickets.utils.TicketConfigManager;
import com.zoho.desk.asap.common.utils.CircleTransform;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.DeskPicassoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TicketListAdapter extends TicketBaseAdapter {

    Context context;
    /**
     * getItemCount and binding read this list directly, so changes appear only after the adapter
     * is notified.
     */
    public List<TicketEntity> tickets = new ArrayList<>();
    /**
     * Shared by every normal row; the row view's tag holds its TicketEntity, so the listener can
     * tell which ticket was tapped.
     */
    public View.OnClickListener onItemClickListener;
    private HashMap<String, String> colorMap;


    public TicketListAdapter(Context context, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        super(recyclerView,onLoadMoreListener);
        this.context = context;
        colorMap = DeskCommonUtil.getColorMap();
    }

    @Override
    public final int getItemCount() {
        // For example, 20 tickets while loading gives 21 rows, the last at position 20.
        return tickets.size()+(isLoading() ?1:0);
    }

    // 102 is the loading row, 0 a normal ticket row.
    @Override
    public final int getItemViewType(int position) {
        // Tickets fill positions 0 to size-1, so position == size can only be the extra loading
        // row.
        return (position == tickets.size() && isLoading()) ? 102 : 0;
    }

    @Override
    public final void onBindNormalItemView(RecyclerView.ViewHolder holder, int position) {
        final TicketEntity ticketEntity = tickets.get(position);

        ((TicketViewHolder) holder).subjectView.setText( "#" + ticketEntity.getTicketNumber() + " " + ticketEntity.getSubject());
        ((TicketViewHolder) holder).threadCountView.setText(String.valueOf(ticketEntity.getThreadCount()));
        ((TicketViewHolder) holder).statusView.setText(ticketEntity.getStatus());
        ((TicketViewHolder) holder).priorityView.setText(ticketEntity.getPriority());
        // The time label comes from the creation time, converted by getDisplayTime and then shown
        // as elapsed time.
        Long time = commonUtil.getDisplayTime(context,ticketEntity.getCreatedTime());
        ((TicketViewHolder) holder).modifiedTimeView.setText(commonUtil.calculateTimeElapsed(context, time,false));
        ((TicketViewHolder) holder).itemView.setOnClickListener(onItemClickListener);
        ((TicketViewHolder) holder).itemView.setTag(ticketEntity);
        ((TicketViewHolder) holder).customChannelView.setVisibility(View.INVISIBLE);
        ((TicketViewHolder) holder).channelView.setVisibility(View.INVISIBLE);
        // -1 means the channel has no icon resource, and the icon stays invisible. Both icons were
        // hidden above so a recycled holder does not keep the previous ticket's channel icon.
        if(TicketConfigManager.getChannelIconRes(ticketEntity.getChannel())!=-1) {
            ((TicketViewHolder) holder).channelView.setImageResource(TicketConfigManager.getChannelIconRes(ticketEntity.getChannel()));
            ((TicketViewHolder) holder).channelView.setVisibility(View.VISIBLE);
        }
            ((TicketViewHolder) holder).ticketId = Long.valueOf(ticketEntity.getId());

            // A null or empty priority shows the priority field's default value. If no such field
            // exists, the text set above stays.
            if (!TextUtils.isEmpty(ticketEntity.getPriority())) {
                ((TicketViewHolder) holder).priorityView.setText(ticketEntity.getPriority());
            }else if(getPriorityField() != null){
                ((TicketViewHolder) holder).priorityView.setText(getPriorityField().getDefaultValue());
            }

            ((TicketViewHolder) holder).assigneePhotoView.setVisibility(View.GONE);

            // With no assignee, the default agent icon is shown and no token or image request is
            // made.
            if (ticketEntity.getAssigneeId() == null) {
                ((TicketViewHolder) holder).assigneePhotoView.setVisibility(View.VISIBLE);
                ((TicketViewHolder) holder).assigneePhotoView.setImageResource(R.drawable.ic_agent_default);
                return;
            }

            // Both outcomes lead to loadAvatar; after a failed fetch the Picasso instance is built
            // with a null token and the load is still tried.
            ZohoDeskAPIImpl.getInstance(context).checkAndFetchOAuth(new ZDPortalCallback.OAuthTokenCallback(){
                @Override
                public void onTokenFetched(String token) {
                    loadAvatar(token);
                }

                @Override
                public void onTokenFetchFailed() {
                    loadAvatar(null);
                }

                private void loadAvatar(String token) {
                    final Picasso picassoBuilder= DeskPicassoUtil.getInstance(context).getPicassoBuilder(token);
                    // Picasso's into must run on the main thread, so a callback on another thread
                    // hands the work to the main looper.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        // The portal's desk key is appended as a portalId query parameter to the
                        // assignee photo URL.
                        RequestCreator requestCreator = picassoBuilder.load(ticketEntity.getAssigneePhotoURL() + "?portalId=" + ZohoDeskPrefUtil.getInstance(context).getDeskKey());
                        requestCreator.transform(new CircleTransform());
                        // The callback takes the ticket id from the entity captured at bind time.
                        // If the holder is rebound before the load ends, its ticketId no longer
                        // matches.
                        requestCreator.into(((TicketViewHolder) holder).assigneePhotoView, new AvatarLoadCallback((TicketViewHolder) holder, Long.parseLong(ticketEntity.getId())));
                        ((TicketViewHolder) holder).assigneePhotoView.setVisibility(View.VISIBLE);
                    } else {
                        // The posted runnable repeats the main-thread branch above. It runs later,
                        // so the holder may already show a different ticket by then.
                        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                RequestCreator requestCreator = picassoBuilder.load(ticketEntity.getAssigneePhotoURL() + "?portalId=" + ZohoDeskPrefUtil.getInstance(context).getDeskKey());
                                requestCreator.transform(new CircleTransform());
                                requestCreator.into(((TicketViewHolder) holder).assigneePhotoView, new AvatarLoadCallback((TicketViewHolder) holder, Long.parseLong(ticketEntity.getId())));
                                ((TicketViewHolder) holder).assigneePhotoView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });

    }

    @Override
    public final RecyclerView.ViewHolder onCreateNormalItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new TicketViewHolder(inflater.inflate(R.layout.layout_ticket_list_holder, parent, false));

    }


    static final class TicketViewHolder extends RecyclerView.ViewHolder {

        TextView subjectView, statusView, priorityView, threadCountView,customChannelView,modifiedTimeView;
        ImageView assigneePhotoView,channelView;
        /**
         * Id of the ticket last bound to this holder, set before the avatar request starts.
         */
        long ticketId;

        TicketViewHolder(View itemView) {
            super(itemView);
            subjectView = (TextView) itemView.findViewById(R.id.ticket_subject);
            modifiedTimeView = (TextView) itemView.findViewById(R.id.modified_time);
            statusView = (TextView) itemView.findViewById(R.id.ticket_status);
            priorityView = (TextView) itemView.findViewById(R.id.priority);
            threadCountView = (TextView) itemView.findViewById(R.id.thread_count);
            channelView = (ImageView) itemView.findViewById(R.id.channel);
            customChannelView = (TextView) itemView.findViewById(R.id.custom_channel);
            assigneePhotoView = (ImageView) itemView.findViewById(R.id.assignee_photo);
        }

    }

    // Reacts to the avatar load only while the holder still shows the ticket it was requested for.
    final class AvatarLoadCallback implements Callback {
        TicketViewHolder holder;
        long expectedTicketId;

        AvatarLoadCallback(TicketViewHolder viewHolder,long ticketId) {
            this.holder = viewHolder;
            expectedTicketId = ticketId;
        }

        @Override
        public final void onSuccess() {
            // The image has already been placed by the time this runs. For example, if it was
            // requested for ticket 5 but the holder now shows ticket 9, the picture is cleared.
            if (holder.ticketId != expectedTicketId){
                holder.assigneePhotoView.setImageDrawable(null);
            }
        }

        @Override
        public final void onError() {
            // The fallback icon is set only if the holder still shows the same ticket, so a newer
            // ticket's avatar is not overwritten.
            if (holder.ticketId == expectedTicketId){
                holder.assigneePhotoView.setImageResource(R.drawable.ic_agent_default);
            }
        }
    }
}
