/*
 * Shows photos full screen in a dialog, paged with a ViewPager and a dot indicator, opening at a
 * given index. newInstance wraps one URL into a single-item list that starts at index 0. With zero
 * or one photo the indicator is hidden; with more, it is bound to the pager and listens for
 * adapter changes. Tapping the back image dismisses the dialog.
 */
package com.edu.tutelz.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.edu.tutelz.R;
import com.edu.tutelz.view.adapters.AlbumFullScreenAdapter;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class GalleryPhotosDialog extends Dialog {
    private static final String TAG = GalleryPhotosDialog.class.getSimpleName();

    public static GalleryPhotosDialog newInstance(Context context, String photoUrl) {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photoUrl);
        return new GalleryPhotosDialog(context, photos, 0);
    }

    public GalleryPhotosDialog(@NonNull Context context, ArrayList<String> photos, int position) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        setContentView(R.layout.dialog_gallery_photos);

        ViewPager viewPager = findViewById(R.id.pager_news_photos);
        AlbumFullScreenAdapter adapter = new AlbumFullScreenAdapter(context, photos);
        viewPager.setAdapter(adapter);

        CircleIndicator indicator = findViewById(R.id.indicator);
        // Hidden for an empty or single-photo list, where dots would add nothing.
        if (photos.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setViewPager(viewPager);
            // Registered so that notifyDataSetChanged below, and any later change, redraws the
            // dots.
            viewPager.getAdapter().registerDataSetObserver(indicator.getDataSetObserver());
        }
        adapter.notifyDataSetChanged();
        // Set after the adapter has its data; ViewPager clamps an index past the end to the last
        // page.
        viewPager.setCurrentItem(position);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
