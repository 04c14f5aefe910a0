/*
 * Lists photo albums, each row with its title, a photo count and a nested four-column grid of its
 * photos. Tapping a row's photo-count area hands that album to the OnNextButtonClicked listener
 * given at construction.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.models.Gallery;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.AlbumViewHolder> {

    /**
     * Number of columns in each album's nested photo grid.
     */
    private static final int SPAN_COUNT = 4;

    private Context mContext;
    private ArrayList<Gallery> galleryArrayList;
    /**
     * Called from every row's click handler without a null check, so the constructor needs a
     * non-null listener for taps to work.
     */
    private OnNextButtonClicked onNextButtonClicked;

    public GalleryAdapter(Context context, ArrayList<Gallery> galleryArrayList, OnNextButtonClicked listener) {
        mContext = context;
        this.galleryArrayList = galleryArrayList;
        onNextButtonClicked = listener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.cell_album, null);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        Gallery gallery = galleryArrayList.get(position);
        holder.albumNameTextView.setText(gallery.getTitle());
        // The count is passed as a format argument to the photo_no string resource.
        holder.photosNoTextView.setText(mContext.getString(R.string.photo_no, gallery.getItemCount()));
        // A new grid layout manager and a new AlbumPhotoAdapter are made on every bind, so a
        // recycled row never keeps the previous album's photos.
        holder.albumPhotosRecyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        // No listener is given to the nested adapter, and setAdapterType puts it in its IN_GALLERY
        // mode.
        AlbumPhotoAdapter adapter = new AlbumPhotoAdapter(mContext, gallery.getItems(), null);
        adapter.setAdapterType(AlbumPhotoAdapter.IN_GALLERY);
        holder.albumPhotosRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return galleryArrayList.size();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView albumNameTextView;
        TextView photosNoTextView;
        ImageView nextImageView;
        RecyclerView albumPhotosRecyclerView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            albumNameTextView = itemView.findViewById(R.id.txt_album_name);
            photosNoTextView = itemView.findViewById(R.id.txt_no_photos);
            nextImageView = itemView.findViewById(R.id.next_image);

            albumPhotosRecyclerView = itemView.findViewById(R.id.recycler_view_album_photos);

            itemView.findViewById(R.id.layout_num_photos).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, so the tap sends the
                    // album now at that position.
                    onNextButtonClicked.showAlbumDetails(galleryArrayList.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnNextButtonClicked {
        void showAlbumDetails(Gallery gallery);
    }
}
