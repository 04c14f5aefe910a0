/*
 * Shows photo URLs as rounded, center-cropped thumbnails in a RecyclerView and reports taps by
 * adapter position. The adapter type chooses between album and gallery cell layouts. The corner
 * radius is converted from dp once, in the constructor, and reused for every bind.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.edu.tutelz.R;
import com.edu.tutelz.utils.OnItemRecyclerViewClickListener;
import com.edu.tutelz.utils.UiUtils;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AlbumPhotoAdapter extends RecyclerView.Adapter<AlbumPhotoAdapter.AlbumPhotoViewHolder> {
    /**
     * These values are passed to setAdapterType to select the cell layout.
     */
    public static final int IN_ALBUM = 1;
    public static final int IN_GALLERY = 0;
    private static final int CORNER_RADIUS = 4;
    private final OnItemRecyclerViewClickListener onItemRecyclerViewClickListener;
    Context mContext;
    ArrayList<String> albumArrayList;
    /**
     * Defaults to 0, which equals IN_GALLERY, so the gallery layout is used unless setAdapterType
     * is called first.
     */
    private int adapterType;
    private int cornerRadiusPx = 0;

    public AlbumPhotoAdapter(Context mContext,
                             ArrayList<String> albumArrayList,
                             OnItemRecyclerViewClickListener albumPhotoClickListener) {
        this.mContext = mContext;
        this.albumArrayList = albumArrayList;
        this.onItemRecyclerViewClickListener = albumPhotoClickListener;
        // The 4 dp radius is converted to pixels here because the Glide transformation takes a
        // pixel value.
        cornerRadiusPx = (int) UiUtils.convertDpToPixels(CORNER_RADIUS, mContext);
    }

    @NonNull
    @Override
    public AlbumPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any unrecognised type falls back to the gallery layout, the same as IN_GALLERY.
        switch (adapterType) {
            case IN_ALBUM:
                view = View.inflate(mContext, R.layout.cell_album_photo, null);
                break;
            case IN_GALLERY:
                view = View.inflate(mContext, R.layout.cell_gallery_photo, null);
                break;
            default:
                view = View.inflate(mContext, R.layout.cell_gallery_photo, null);
                break;
        }
        return new AlbumPhotoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull AlbumPhotoViewHolder holder, int position) {
        RequestOptions requestOptions = new RequestOptions();
        // Center-crop runs before the corner rounding, so the corners are cut from the cropped
        // image. The placeholder is drawn while the URL loads.
        requestOptions.transforms(new CenterCrop(),
                new RoundedCornersTransformation(cornerRadiusPx, 0))
                .placeholder(mContext.getResources().getDrawable(R.drawable.shape_rounded_placeholder));
        Glide.with(mContext).load(albumArrayList.get(position)).apply(requestOptions).into(holder.albumPhoto);
    }

    @Override
    public int getItemCount() {
        return albumArrayList.size();
    }

    /**
     * The type only affects view holders created after this call; holders that already exist keep
     * their layout.
     */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    class AlbumPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView albumPhoto;

        public AlbumPhotoViewHolder(final View view) {
            super(view);
            albumPhoto = (ImageView) view.findViewById(R.id.album_photo);
            albumPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects the row's current place
                    // in the list and not the position it had when the holder was created.
                    if (onItemRecyclerViewClickListener != null)
                        onItemRecyclerViewClickListener.onItemRecyclerViewClick(getAdapterPosition());
                }
            });
        }
    }
}
