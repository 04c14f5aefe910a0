/*
 * Pages full-screen photos in a ViewPager, loading each page's image from its URL with Glide. The
 * pager asks for each page through instantiateItem, which inflates a cell, loads the image into it
 * and adds it to the container.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.edu.tutelz.R;

import java.util.ArrayList;

public class AlbumFullScreenAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> photoUrls;


    public AlbumFullScreenAdapter(Context mContext,
                                  ArrayList<String> photoUrls) {
        this.mContext = mContext;
        this.photoUrls = photoUrls;
    }

    /**
     * This is not a pager override. It is a helper that instantiateItem calls to load the URL at
     * this position into the holder's image view.
     */
    public void onBindViewHolder(AlbumPhotoViewHolder holder, int position) {
        Glide.with(mContext).load(photoUrls.get(position)).into(holder.albumPhotoImageView);
    }


    @Override
    public int getCount() {
        return photoUrls.size();

    }


    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_photo, null);
        AlbumPhotoViewHolder holder = new AlbumPhotoViewHolder(view);
        // The holder is stored as the view's tag so it can be retrieved from the page view later.
        view.setTag(holder);
        onBindViewHolder(holder, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every page may have changed, so notifyDataSetChanged
        // rebuilds all pages instead of keeping existing ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    static class AlbumPhotoViewHolder {
        ImageView albumPhotoImageView;

        AlbumPhotoViewHolder(View view) {
            albumPhotoImageView = (ImageView) view.findViewById(R.id.img_photo);
        }


    }
}
