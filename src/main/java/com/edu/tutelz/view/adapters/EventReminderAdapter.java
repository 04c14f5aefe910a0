/*
 * Shows reminders as rows with a title, a description and a coloured oval. The cell layout is
 * supplied by the caller, so one adapter serves different screens. The adapter type passed in only
 * changes the colour of the oval.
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
import com.edu.tutelz.models.Reminder;

import java.util.ArrayList;

public class EventReminderAdapter extends RecyclerView.Adapter<EventReminderAdapter.EventsRemindersViewHolder> {
    public static final int REMINDERS_ADAPTER_TYPE = 1;
    public static final int EVENTS_ADAPTER_TYPE = 2;
    private Context mContext;
    private ArrayList<Reminder> eventReminders;
    private final int adapterType;
    /**
     * This layout is inflated for every row, so it must contain the txt_event_title,
     * txt_event_content and image_oval ids that the holder looks up.
     */
    private final int cellResourceId;

    public EventReminderAdapter(Context mContext,
                                ArrayList<Reminder> eventReminders, int adapterType, int cellResourceId) {
        this.mContext = mContext;
        this.eventReminders = eventReminders;
        this.adapterType = adapterType;
        this.cellResourceId = cellResourceId;
    }

    @NonNull
    @Override
    public EventsRemindersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = View.inflate(mContext, cellResourceId, null);
        return new EventsRemindersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsRemindersViewHolder holder, int position) {
        final Reminder reminder = eventReminders.get(position);
        holder.contentTextView.setText(reminder.getDescription());
        holder.titleTextView.setText(reminder.getTitle());
        // Only REMINDERS_ADAPTER_TYPE gets the orange oval. EVENTS_ADAPTER_TYPE and any other
        // value get the tealish oval.
        if (adapterType == REMINDERS_ADAPTER_TYPE)
            holder.ovalImageView.setImageResource(R.drawable.oval_orange);
        else
            holder.ovalImageView.setImageResource(R.drawable.oval_tealish);
    }

    @Override
    public int getItemCount() {
        return eventReminders.size();
    }

    class EventsRemindersViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView contentTextView;
        ImageView ovalImageView;

        public EventsRemindersViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.txt_event_title);
            contentTextView = (TextView) view.findViewById(R.id.txt_event_content);
            ovalImageView = (ImageView) view.findViewById(R.id.image_oval);
        }
    }
}
