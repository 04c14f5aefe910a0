/*
 * Shows feedback entries and runs a multi-select delete mode over them. A long press turns on
 * delete mode, marks that row, redraws every row with a check image, shows the fragment's delete
 * menu item and swaps the activity's left icon. In delete mode a tap toggles the row's id in
 * markedForDeleteIds; the fragment reads that set through getMarkedForDeleteIds, and turning
 * delete mode off clears it.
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
import com.edu.tutelz.models.Feedback;
import com.edu.tutelz.utils.DateUtils;
import com.edu.tutelz.view.fragments.feedback.FeedbackFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {
    private Context mContext;
    private ArrayList<Feedback> feedbackArrayList;
    /**
     * Package-visible flag; when false, the check image is hidden on every row.
     */
    boolean inDeleteMode;

    /**
     * Ids from Feedback.getIdString of the rows chosen for deletion; a HashSet, so marking the
     * same id twice keeps one entry.
     */
    private Set<String> markedForDeleteIds;
    /**
     * Used from the long-press handler to reach the fragment's menu and main activity, so its menu
     * must already exist by then.
     */
    private FeedbackFragment fragment;

    public FeedbackAdapter(Context context, FeedbackFragment fragment, ArrayList<Feedback> feedbackArrayList) {
        mContext = context;
        this.feedbackArrayList = feedbackArrayList;
        inDeleteMode = false;
        markedForDeleteIds = new HashSet<>();
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.cell_feedback, null);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        Feedback feedback = feedbackArrayList.get(position);
        holder.feedbackTitleTextView.setText(feedback.getTitle());
        holder.feedbackSubjectTextView.setText(feedback.getSubject());
        // Verified entries show the read icon and the teacher name; others show the received icon
        // and an empty name, which also clears text left by a recycled holder.
        if (feedback.isVerified()) {
            holder.feedbackSeenImage.setImageResource(R.drawable.read);
            holder.teacherNameTextView.setText(feedback.getTeacherName());
        } else {
            holder.feedbackSeenImage.setImageResource(R.drawable.received);
            holder.teacherNameTextView.setText("");
        }

        String date = DateUtils.newInstance().formatDate(feedback.getCreatedAt(), "dd.MM.yy");
        holder.feedbackDateTextView.setText(date);

        // Rows bound in delete mode show a check mark if their id is in the set and the empty oval
        // otherwise.
        if (inDeleteMode) {
            holder.checkFeedbackImage.setVisibility(View.VISIBLE);
            if (markedForDeleteIds.contains(feedback.getIdString())) {
                holder.checkFeedbackImage.setImageResource(R.drawable.check_mark);
            } else {
                holder.checkFeedbackImage.setImageResource(R.drawable.oval_21_copy);
            }
        } else {
            holder.checkFeedbackImage.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the set itself, so changes the caller makes act on the adapter's selection, and
     * later taps change what the caller sees.
     */
    public Set<String> getMarkedForDeleteIds() {
        return markedForDeleteIds;
    }

    @Override
    public int getItemCount() {
        return feedbackArrayList.size();
    }

    /**
     * Leaving delete mode empties the selection; entering it keeps any ids already marked. No
     * notify call is made here, so callers must redraw the rows themselves.
     */
    public void setDeleteMode(boolean deleteMode) {
        inDeleteMode = deleteMode;

        if (!inDeleteMode) {
            markedForDeleteIds.clear();
        }
    }

    public boolean isInDeleteMode() {
        return inDeleteMode;
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView feedbackTitleTextView;
        TextView teacherNameTextView;
        TextView feedbackSubjectTextView;
        TextView feedbackDateTextView;
        ImageView checkFeedbackImage;
        ImageView feedbackSeenImage;

        public FeedbackViewHolder(@NonNull View itemView) {
            super(itemView);
            feedbackTitleTextView = itemView.findViewById(R.id.txt_feedback_title);
            teacherNameTextView = itemView.findViewById(R.id.txt_teacher_name);
            feedbackSubjectTextView = itemView.findViewById(R.id.txt_feedback_subject);
            feedbackDateTextView = itemView.findViewById(R.id.txt_feedback_date);
            checkFeedbackImage = itemView.findViewById(R.id.image_check_feedback);
            feedbackSeenImage = itemView.findViewById(R.id.image_seen);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setDeleteMode(true);
                    // Marks the pressed row, then notifyDataSetChanged redraws every row so all of
                    // them show their check image, not only this one.
                    Feedback feedback = feedbackArrayList.get(getAdapterPosition());
                    markedForDeleteIds.add(feedback.getIdString());
                    notifyDataSetChanged();
                    fragment.menu.findItem(R.id.delete).setVisible(true);
                    fragment.getMainActivity().setCustomLeftIcon(R.drawable.cancel);
                    return true;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside delete mode a tap changes no state and only rebinds the row.
                    if (inDeleteMode) {
                        Feedback feedback = feedbackArrayList.get(getAdapterPosition());
                        if (markedForDeleteIds.contains(feedback.getIdString())) {
                            markedForDeleteIds.remove(feedback.getIdString());
                        } else {
                            markedForDeleteIds.add(feedback.getIdString());
                        }
                    }
                    notifyItemChanged(getAdapterPosition());
                }
            });

        }
    }
}
