/*
 * Shows a list of header entries and bulletins, splitting bulletins into news cells with an image
 * and circular cells with text only. The base type holds the items and supplies the header and
 * item view types. This class refines the item type into two cell types, builds the matching
 * holder for each, and binds bulletin text, time and, for news, the attachment image. Taps on a
 * bulletin cell report its adapter position to the listener.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.edu.tutelz.R;
import com.edu.tutelz.models.Bulletin;
import com.edu.tutelz.utils.DateUtils;
import com.edu.tutelz.utils.OnItemRecyclerViewClickListener;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BulletinAdapter extends ItemsWithHeaderAdapter<BulletinAdapter.CircularBulletinViewHolder> {
    /**
     * These two types replace the base item type for bulletins, as decided in getItemViewType.
     */
    private static final int NEWS_CELL = 3, CIRCULAR_CELL = 4;
    private OnItemRecyclerViewClickListener itemRecyclerViewClickListener;


    public BulletinAdapter(Context mContext, ArrayList<Object> items,
                           OnItemRecyclerViewClickListener itemRecyclerViewClickListener
    ) {
        super(mContext, items);
        this.itemRecyclerViewClickListener = itemRecyclerViewClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than header and news gets the circular cell, including CIRCULAR_CELL
        // itself.
        if (viewType == HEADER_CELL_TYPE) {
            final View view = View.inflate(mContext, R.layout.cell_notification_header, null);
            return new ItemsWithHeaderAdapter.HeaderViewHolder(view);
        } else if (viewType == NEWS_CELL) {
            final View view = View.inflate(mContext, R.layout.cell_bulletin_news, null);
            return new NewsBulletinViewHolder(view);
        } else {
            final View view = View.inflate(mContext, R.layout.cell_bulletin_circular, null);
            return new CircularBulletinViewHolder(view);
        }
    }


    @Override
    void bindViewItems(CircularBulletinViewHolder holder, int position) {
        Bulletin bulletin = (Bulletin) itemsData.get(position);
        holder.bulletinDetailsTextView.setText(bulletin.getMessage());
        holder.bulletinTitleTextView.setText(bulletin.getTitle());
        holder.bulletinSeenTime.setText(DateUtils.newInstance().formatDate(bulletin.getDate(), "HH:mm"));


        //bind news data
        if (getItemViewType(position) == NEWS_CELL) {
            NewsBulletinViewHolder newsHolder = (NewsBulletinViewHolder) holder;
            // The dimension resource is read in pixels, and the value is truncated to an int for
            // the transformation.
            int cornerRadius = (int) mContext.getResources().getDimension(R.dimen.corner_radius);
            Glide.with(mContext).load(bulletin.getAttachmentUrl())
                    .apply(new RequestOptions().transforms(new CenterCrop(),
                            new RoundedCornersTransformation(cornerRadius, 0)).placeholder(R.drawable.shape_bulletin_placeholder))
                    .into(newsHolder.bulletinImage);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header types pass through unchanged. An item becomes NEWS_CELL (3) when its bulletin
        // type equals Bulletin.NEWS_TYPE and CIRCULAR_CELL (4) otherwise. For example, a non-news
        // bulletin at position 2 returns 4.
        int viewType = super.getItemViewType(position);
        // a body cell is split into news and circular cells
        viewType = (viewType == ITEM_CELL_TYPE) ? (((Bulletin) itemsData.get(position)).getBulletinType().equals(Bulletin.NEWS_TYPE) ? NEWS_CELL : CIRCULAR_CELL) : viewType;
        return viewType;
    }

    class CircularBulletinViewHolder extends RecyclerView.ViewHolder {
        TextView bulletinTitleTextView, bulletinDetailsTextView, bulletinSeenTime;

        CircularBulletinViewHolder(View view) {
            super(view);
            bulletinSeenTime = (TextView) view.findViewById(R.id.txt_bulletin_time);
            bulletinTitleTextView = view.findViewById(R.id.txt_bulletin_title);
            bulletinDetailsTextView = view.findViewById(R.id.txt_bulletin_details);
            // The click is attached to the cell_bulletin view inside the layout, and the position
            // is read at tap time.
            view.findViewById(R.id.cell_bulletin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemRecyclerViewClickListener.onItemRecyclerViewClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Extending the circular holder lets bindViewItems treat both cell kinds through one parameter
     * type; this holder only adds the image.
     */
    class NewsBulletinViewHolder extends CircularBulletinViewHolder {
        ImageView bulletinImage;

        NewsBulletinViewHolder(View view) {
            super(view);
            bulletinImage = (ImageView) view.findViewById(R.id.image_bulletin);
        }
    }


}
