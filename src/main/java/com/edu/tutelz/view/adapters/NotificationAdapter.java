/*
 * Shows notifications grouped under day headers. Header rows come from the base class, and each
 * Notification row gets its title, message and HH:mm time. A set of read notifications decides
 * whether the not-seen marker shows. That set is replaced only through setReadNotifications. A
 * click on a row's foreground layout passes the adapter position to the listener given at
 * construction.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.ReadNotification;
import com.edu.tutelz.utils.DateUtils;
import com.edu.tutelz.utils.OnItemRecyclerViewClickListener;

import java.util.ArrayList;
import java.util.HashSet;

public class NotificationAdapter extends ItemsWithHeaderAdapter<NotificationAdapter.NotificationViewHolder> {

    private OnItemRecyclerViewClickListener itemRecyclerViewClickListener;
    /**
     * The adapter owns this set. setReadNotifications copies the caller's elements into it, so
     * later changes to the caller's set are not seen here.
     */
    private HashSet<ReadNotification> readNotifications;

    public NotificationAdapter(Context context, ArrayList<Object> itemsData, OnItemRecyclerViewClickListener itemRecyclerViewClickListener) {
        super(context, itemsData);
        readNotifications = new HashSet<>();
        this.itemRecyclerViewClickListener = itemRecyclerViewClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_CELL_TYPE) {
            // cell is of type notification for single notification
            View foreground = View.inflate(mContext, R.layout.cell_notification, null);
            return new NotificationViewHolder(foreground);
        } else {
            // cell is of type header for the day
            View foreground = View.inflate(mContext, R.layout.cell_notification_header, null);
            return new HeaderViewHolder(foreground);
        }
    }

    @Override
    void bindViewItems(NotificationViewHolder holder, int position) {
        Notification notification = (Notification) itemsData.get(position);
        holder.notificationDetailsTextView.setText(notification.getMessage());
        holder.notificationTitleTextView.setText(notification.getTitle());
        String formattedDate = DateUtils.newInstance().formatDate(notification.getNotificationDate(), "HH:mm");
        holder.notificationTime.setText(formattedDate);
        holder.notSeenImageView.setVisibility(View.GONE);
        // A new ReadNotification is built from the id and looked up in the set. A match therefore
        // depends on how ReadNotification defines equality and hash code.
        ReadNotification readNotification = new ReadNotification(notification.getId());
        // Both branches set visibility because holders are recycled, and a marker left over from
        // an earlier notification would otherwise stay.
        if (readNotifications.contains(readNotification))
            holder.notSeenImageView.setVisibility(View.GONE);
        else
            holder.notSeenImageView.setVisibility(View.VISIBLE);
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView timeIconImageView;
        ImageView notSeenImageView;
        TextView notificationTime;
        TextView notificationTitleTextView;
        TextView notificationDetailsTextView;

        NotificationViewHolder(View itemView) {
            super(itemView);
            timeIconImageView = itemView.findViewById(R.id.image_time_icon);
            notSeenImageView = itemView.findViewById(R.id.image_not_seen);
            notificationTime = itemView.findViewById(R.id.txt_notification_time);
            notificationTitleTextView = itemView.findViewById(R.id.txt_notification_title);
            notificationDetailsTextView = itemView.findViewById(R.id.txt_notification_details);

            View foreground = itemView.findViewById(R.id.layout_notification);

            foreground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than captured at bind time,
                    // so the reported index follows rows that have moved since binding.
                    itemRecyclerViewClickListener.onItemRecyclerViewClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Clears and refills the set, then rebinds every row so each not-seen marker shows the new
     * read state.
     */
    public void setReadNotifications(HashSet<ReadNotification> readNotifications) {
        this.readNotifications.clear();
        this.readNotifications.addAll(readNotifications);
        notifyDataSetChanged();
    }

}
