/*
 * Draws reminders or events as a timeline from a flat list of Reminder objects and
 * RemindersPresenter.ReminderHeader entries. A Reminder whose date string equals today's gets its
 * own cell type and layout. That row is tinted by the adapter type chosen with setType.
 * Consecutive reminders on the same date hide their repeated day label and bullet. The top and
 * bottom line views show for the first reminder after a header and for the last one before a
 * header or the end of the list.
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
import com.edu.tutelz.presenters.RemindersPresenter;
import com.edu.tutelz.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class RemindersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int REMINDER_CELL_TYPE = 1;
    private static final int HEADER_CELL_TYPE = 2;
    private static final int TODAY_CELL_TYPE = 3;
    /**
     * adapterType stays 0 until setType is called. Any value other than EVENTS_ADAPTER_TYPE gets
     * the reminder bullet and colour.
     */
    public static final int REMINDERS_ADAPTER_TYPE = 1;
    public static final int EVENTS_ADAPTER_TYPE = 2;

    private final Context mContext;
    private final ArrayList<Object> dataList;
    /**
     * Set once in the constructor with DateUtils' default format. It is compared to
     * Reminder.getDateString(), so a today match needs both to use the same format.
     */
    private String toDay;
    private int adapterType;

    public RemindersAdapter(Context context, ArrayList<Object> dataList) {
        mContext = context;
        this.dataList = dataList;
        toDay = DateUtils.newInstance().formatDate(Calendar.getInstance().getTime());
    }

    /**
     * This does not notify the adapter, so it only affects rows bound after the call.
     */
    public void setType(int adapterType) {
        this.adapterType = adapterType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Normal and today reminders share ReminderViewHolder but use different layouts.
        if (viewType == REMINDER_CELL_TYPE) {
            // cell is of type reminder for single reminder
            View view = View.inflate(parent.getContext(), R.layout.cell_reminder, null);
            return new ReminderViewHolder(view);
        } else if (viewType == TODAY_CELL_TYPE) {
            // cell is of type reminder for single reminder
            View view = View.inflate(parent.getContext(), R.layout.cell_reminder_today, null);
            return new ReminderViewHolder(view);
        } else {
            // cell is of type header for the day
            View view = View.inflate(parent.getContext(), R.layout.cell_reminder_header, null);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == HEADER_CELL_TYPE) {
            // cell is of type header for the day which is provided from the data in the list
            RemindersPresenter.ReminderHeader header = (RemindersPresenter.ReminderHeader) dataList.get(position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.headerTextView.setText(header.getHeader());
        } else {
            // cell is of type reminder which is provided from the data in the list
            Reminder reminder = (Reminder) dataList.get(position);
            ReminderViewHolder reminderViewHolder = (ReminderViewHolder) holder;

            reminderViewHolder.titleTextView.setText(reminder.getTitle());
            reminderViewHolder.contentTextView.setText(reminder.getDescription());
            // "d" gives the day of month without padding and "EE" the short weekday name. For
            // example, "7" and "Mon", which normal rows show as "MON".
            String date = DateUtils.newInstance().formatDate(reminder.getDate(), "d");
            String day = DateUtils.newInstance().formatDate(reminder.getDate(), "EE");
            reminderViewHolder.dayNoTextView.setText(date);

            // Today rows do not set dayTextView's text here. Instead they get a bullet image and
            // text colour chosen by adapter type.
            if (getItemViewType(position) == REMINDER_CELL_TYPE)
                reminderViewHolder.dayTextView.setText(day.toUpperCase());
            else {
                if (this.adapterType == EVENTS_ADAPTER_TYPE) {
                    ((ImageView) reminderViewHolder.bulletView).setImageResource(R.drawable.ic_bullet_event_today);
                    reminderViewHolder.dayNoTextView.setTextColor(mContext.getResources().getColor(R.color.tealish));
                    reminderViewHolder.dayTextView.setTextColor(mContext.getResources().getColor(R.color.tealish));
                } else {
                    ((ImageView) reminderViewHolder.bulletView).setImageResource(R.drawable.ic_bullet_reminder_today);
                    reminderViewHolder.dayNoTextView.setTextColor(mContext.getResources().getColor(R.color.melon_two));
                    reminderViewHolder.dayTextView.setTextColor(mContext.getResources().getColor(R.color.melon_two));

                }
            }

            // Example with the list [header, A on day 3, B on day 3, C on day 4]. A shows its day
            // (it follows a header), B hides its day (same date as A), and C shows its day again.
            if (position == 0) {
                reminderViewHolder.dayNoTextView.setVisibility(View.VISIBLE);
                reminderViewHolder.dayTextView.setVisibility(View.VISIBLE);
                reminderViewHolder.bulletView.setVisibility(View.VISIBLE);
            } else if (dataList.get(position - 1) instanceof Reminder) {
                Reminder prevReminder = (Reminder) dataList.get(position - 1);
                if (prevReminder.getDateString().equals(reminder.getDateString())) {
                    // INVISIBLE rather than GONE keeps the column width, so titles stay aligned
                    // with the rows above.
                    reminderViewHolder.dayNoTextView.setVisibility(View.INVISIBLE);
                    reminderViewHolder.dayTextView.setVisibility(View.INVISIBLE);
                    reminderViewHolder.bulletView.setVisibility(View.INVISIBLE);
                } else {
                    reminderViewHolder.dayNoTextView.setVisibility(View.VISIBLE);
                    reminderViewHolder.dayTextView.setVisibility(View.VISIBLE);
                    reminderViewHolder.bulletView.setVisibility(View.VISIBLE);
                }
            } else {
                reminderViewHolder.dayNoTextView.setVisibility(View.VISIBLE);
                reminderViewHolder.dayTextView.setVisibility(View.VISIBLE);
                reminderViewHolder.bulletView.setVisibility(View.VISIBLE);
            }
            // Both views are reset before the checks below because holders are recycled.
            reminderViewHolder.topLinesView.setVisibility(View.GONE);
            reminderViewHolder.bottomLinesView.setVisibility(View.GONE);

            if (position > 0 && getItemViewType(position - 1) == HEADER_CELL_TYPE) {
                reminderViewHolder.topLinesView.setVisibility(View.VISIBLE);
            }
            // The end-of-list test runs first, and || short-circuits, so getItemViewType is never
            // called with a position past the end.
            if ((position + 1) == getItemCount() || getItemViewType(position + 1) == HEADER_CELL_TYPE) {
                reminderViewHolder.bottomLinesView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's type is worked out from its object every time it is asked for. Changing a
        // reminder's date or the list therefore changes its layout on the next bind.
        Object object = dataList.get(position);
        if (object instanceof Reminder) {
            if (((Reminder) object).getDateString().equals(toDay))
                return TODAY_CELL_TYPE;
            return REMINDER_CELL_TYPE;
        }
        return HEADER_CELL_TYPE;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTextView;

        public HeaderViewHolder(View view) {
            super(view);
            headerTextView = view.findViewById(R.id.txt_header);
        }
    }

    private class ReminderViewHolder extends RecyclerView.ViewHolder {
        TextView dayNoTextView;
        TextView dayTextView;
        TextView titleTextView;
        TextView contentTextView;
        View bulletView;
        View topLinesView;
        View bottomLinesView;

        public ReminderViewHolder(View view) {
            super(view);
            dayNoTextView = view.findViewById(R.id.txt_day_no);
            dayTextView = view.findViewById(R.id.txt_day);
            titleTextView = view.findViewById(R.id.txt_title);
            contentTextView = view.findViewById(R.id.txt_content);
            bulletView = view.findViewById(R.id.view_bullet);
            topLinesView = view.findViewById(R.id.view_hide_top_lines);
            bottomLinesView = view.findViewById(R.id.view_hide_bottom_lines);
        }
    }
}
