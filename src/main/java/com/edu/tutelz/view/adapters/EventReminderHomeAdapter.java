/*
 * Binds a list of either reminders or events into the same date-and-title cell, colouring the dot
 * and date orange for reminders and teal for events. The whole list is read as one kind, chosen by
 * setAdapterType, so the caller must set the type before binding and fill the list only with
 * objects of that kind.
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
import com.edu.tutelz.models.Event;
import com.edu.tutelz.models.Reminder;
import com.edu.tutelz.utils.DateUtils;

import java.util.ArrayList;

public class EventReminderHomeAdapter extends RecyclerView.Adapter<EventReminderHomeAdapter.EventsRemindersViewHolder> {
    public static final int REMINDERS_ADAPTER_TYPE = 1;
    public static final int EVENTS_ADAPTER_TYPE = 2;

    private Context mContext;
    private ArrayList<Object> dataList;
    /**
     * Starts at 0, which matches neither constant, so until setAdapterType is called every item
     * takes the event branch and is cast to Event.
     */
    private int adapterType;

    public EventReminderHomeAdapter(Context context, ArrayList<Object> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public EventsRemindersViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with no parent, so the cell's root layout parameters from the XML are not
        // applied.
        View view = View.inflate(mContext, R.layout.cell_reminder_event, null);
        return new EventsRemindersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsRemindersViewHolder holder, int position) {

        String title;
        String date;

        // Each item is cast to the class the adapter type implies; an item of the other class
        // throws ClassCastException here.
        if (adapterType == REMINDERS_ADAPTER_TYPE) {
            Reminder reminder = (Reminder) dataList.get(position);
            date = DateUtils.newInstance().formatDate(reminder.getDate(), "dd.MM.yyyy");
            title = reminder.getTitle();

            holder.ovalImageView.setImageResource(R.drawable.oval_orange);
            holder.dateTextView.setTextColor(mContext.getResources().getColor(R.color.orangish));
        } else {
            Event event = (Event) dataList.get(position);
            date = DateUtils.newInstance().formatDate(event.getDate(), "dd.MM.yyyy");
            title = event.getTitle();

            holder.ovalImageView.setImageResource(R.drawable.oval_tealish);
            holder.dateTextView.setTextColor(mContext.getResources().getColor(R.color.tealish));
        }

        holder.dateTextView.setText(date);
        holder.titleTextView.setText(title);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Changes how every item is read; rows already bound keep their old look until they are
     * rebound.
     */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    class EventsRemindersViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView dateTextView;
        ImageView ovalImageView;

        public EventsRemindersViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.txt_event_title);
            dateTextView = itemView.findViewById(R.id.txt_event_date);
            ovalImageView = itemView.findViewById(R.id.image_oval);
        }
    }
}
