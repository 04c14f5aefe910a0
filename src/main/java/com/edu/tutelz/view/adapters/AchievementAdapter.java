/*
 * Binds achievements to rows that show a medal image and a localized description. The description
 * is built from the placement text and the competition name. The placement code selects both the
 * image and the placement text.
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
import com.edu.tutelz.models.Achievement;

import java.util.ArrayList;

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder> {
    private Context mContext;
    private ArrayList<Achievement> achievementsList;

    public AchievementAdapter(Context mContext,
                              ArrayList<Achievement> achievements) {
        this.achievementsList = achievements;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public AchievementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = View.inflate(mContext, R.layout.cell_achievement, null);
        return new AchievementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementViewHolder holder, int position) {
        final Achievement achievement = achievementsList.get(position);
        String positionString = "";
        // The four recognised codes each set a drawable and a placement string. For any other code
        // positionString stays empty and no image is set in this call.
        switch (achievement.getPosition()) {
            case "first_place":
                holder.achievementImageView.setImageResource(R.drawable.gold);
                positionString = mContext.getString(R.string.first_position);
                break;
            case "second_place":
                holder.achievementImageView.setImageResource(R.drawable.argent);
                positionString = mContext.getString(R.string.second_position);
                break;
            case "third_place":
                holder.achievementImageView.setImageResource(R.drawable.bronze);
                positionString = mContext.getString(R.string.third_position);
                break;
            case "participated":
                holder.achievementImageView.setImageResource(R.drawable.participation_medal);
                positionString = mContext.getString(R.string.participated_position);
                break;

        }
        // The achievement_description resource takes two format arguments in this order: placement
        // text, then competition name. For example, "first_place" supplies the first-position text
        // as the first argument.
        holder.achievementDescriptionTextView.setText(mContext.getString(R.string.achievement_description,
                positionString,
                achievement.getCompetitionName()));
    }

    @Override
    public int getItemCount() {
        return achievementsList.size();
    }

    public class AchievementViewHolder extends RecyclerView.ViewHolder {
        TextView achievementDescriptionTextView;
        ImageView achievementImageView;

        public AchievementViewHolder(View view) {
            super(view);
            achievementDescriptionTextView = (TextView) view.findViewById(R.id.txt_achievement_description);
            achievementImageView = (ImageView) view.findViewById(R.id.image_achievement);
        }
    }
}
