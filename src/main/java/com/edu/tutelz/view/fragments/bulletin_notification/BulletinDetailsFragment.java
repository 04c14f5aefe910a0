/*
 * Shows a single bulletin that is either passed in whole or fetched by its id. onCreate reads
 * whichever argument was given. onCreateView fills the views at once from a passed bulletin, or
 * asks the presenter to fetch by id, and the presenter answers through onBulletinFetched. For news
 * bulletins the attachment URL is loaded as an image with Glide. It is scaled to a fixed width,
 * cropped to a maximum height, given rounded top corners, and tapping it opens a gallery dialog.
 * Other bulletins hide the image and download the attachment when its label is tapped.
 */
package com.edu.tutelz.view.fragments.bulletin_notification;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.edu.tutelz.R;
import com.edu.tutelz.contracts.BulletinDetailsContract;
import com.edu.tutelz.managers.DownloadManager;
import com.edu.tutelz.managers.apis.BulletinsManager;
import com.edu.tutelz.models.Bulletin;
import com.edu.tutelz.presenters.BulletinDetailsPresenter;
import com.edu.tutelz.view.dialogs.GalleryPhotosDialog;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BulletinDetailsFragment extends BaseFragment<BulletinDetailsContract.BulletinDetailsPresenter> implements BulletinDetailsContract.BulletinDetailsView {
    private static final String TAG = BulletinDetailsFragment.class.getSimpleName();
    /**
     * Argument key used by the factory that takes a whole Bulletin.
     */
    private static final String BULLETIN = "bulletin";
    /**
     * Argument key used by the factory that takes only an id.
     */
    private static final String BULLETIN_ID = "BULLETIN_ID";
    private Bulletin bulletin;
    private int bulletinId;
    private TextView mBulletinTitleTextView;
    private TextView mBulletinDetailsTextView;
    private TextView mBulletinAttachment;
    private ImageView mBulletinImageView, mAttachmentImageView;

    /**
     * The bulletin is carried as a Serializable, so no fetch is needed.
     */
    public static BulletinDetailsFragment newInstance(Bulletin bulletin) {
        Bundle args = new Bundle();
        args.putSerializable(BULLETIN, bulletin);
        BulletinDetailsFragment fragment = new BulletinDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the id is stored; the bulletin is fetched once the view is created.
     */
    public static BulletinDetailsFragment newInstance(int bulletinId) {
        Bundle args = new Bundle();
        args.putInt(BULLETIN_ID, bulletinId);
        BulletinDetailsFragment fragment = new BulletinDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bulletin = (Bulletin) getArguments().getSerializable(BULLETIN);
        // getInt gives 0 when the key is absent, so a fragment built from a Bulletin object has id
        // 0.
        bulletinId = getArguments().getInt(BULLETIN_ID);
        // The presenter is set here so it exists before onCreateView may call
        // fetchBulletinDetails.
        setPresenter(new BulletinDetailsPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulletin_details, container, false);
        initUi(view);
        // A passed bulletin takes precedence over an id; if neither is set (id 0), the views stay
        // empty.
        if(bulletin != null) {
            hideProgress();
            updateViewData();
        }
        else if(bulletinId != 0) {
            fetchBulletinDetails();
        }
        return view;
    }

    private void fetchBulletinDetails() {
        // Using the network tag lets BaseFragment.onStop stop this request through presenter.stop.
        presenter.fetchBulletin(getNetworkTag(), bulletinId, BulletinsManager.newInstance(getMainActivity()));
    }

    private void initUi(View view) {
        mBulletinTitleTextView = view.findViewById(R.id.txt_bulletin_title);
        mBulletinDetailsTextView = view.findViewById(R.id.txt_bulletin_details);
        mBulletinAttachment = view.findViewById(R.id.txt_bulletin_attachment);
        mBulletinImageView = view.findViewById(R.id.image_bulletin);
        mAttachmentImageView = view.findViewById(R.id.image_attachment);
    }

    /**
     * Shows a start message, then downloads under the activity's downloading tag; both completion
     * and error callbacks do nothing here.
     */
    private void downloadAttachment(String downloadUrl) {
        getMainActivity().showMessage(R.string.start_downloading);
        DownloadManager downloadManager = DownloadManager.newInstance(getMainActivity());
        downloadManager.downloadFile(getMainActivity().getDownloadingTag(), downloadUrl, new DownloadManager.OnDownloadCompleteListener() {
            @Override
            public void onDownloadCompleted(File file) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart's setToolbar, which applied the base showBackButton() value
        // of false, so this call turns the back arrow on.
        getMainActivity().showBackButton(true);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.bulletin);
    }

    @Override
    public void onBulletinFetched(Bulletin bulletin) {
        // A null result is stored as well, but then the views are left as they were.
        this.bulletin = bulletin;
        if(this.bulletin != null) {
            updateViewData();
        }
    }

    private void updateViewData() {
        mBulletinTitleTextView.setText(bulletin.getTitle());
        mBulletinDetailsTextView.setText(bulletin.getMessage());
        // getBulletinType() must be non-null here, because equals is called on it.
        if(bulletin.getBulletinType().equals(Bulletin.NEWS_TYPE)) {
            mBulletinAttachment.setVisibility(View.GONE);
            mAttachmentImageView.setVisibility(View.GONE);
            if (bulletin.getAttachmentUrl() != null) {
                // The listener only hides progress when loading fails, and returns false so Glide
                // carries on as usual; on success the image reaches the SimpleTarget below.
                Glide.with(this).load(bulletin.getAttachmentUrl()).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideProgress();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets the SimpleTarget receive the drawable.
                        return false;
                    }
                }).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(
                            @NonNull Drawable resource,
                            @Nullable Transition<? super Drawable> glideAnimation) {
                        Log.d(TAG, "resource ready success");
                        // An animated image comes as a GifDrawable, whose first frame is shown.
                        Bitmap bitmap = resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame()
                                : ((BitmapDrawable)resource).getBitmap();
                        onFetchBulletinImage(bitmap);
                    }
                });

                // The tap-to-enlarge listener is attached only when an attachment URL exists.
                mBulletinImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryPhotosDialog attachmentDialog = GalleryPhotosDialog.newInstance(getActivity(), bulletin.getAttachmentUrl());
                        attachmentDialog.show();
                    }
                });
            }
        }
        else {
            // Non-news bulletins show no image, so nothing is left to wait for.
            hideProgress();
            mBulletinImageView.setVisibility(View.GONE);
            mBulletinAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null attachment URL, a tap on the label does nothing.
                    if(bulletin.getAttachmentUrl() != null) {
                        downloadAttachment(bulletin.getAttachmentUrl());
                    }
                }
            });
        }
    }

    /**
     * The bitmap is scaled to the resource width, keeping its aspect ratio, and then the top part
     * is kept up to the maximum height. For example, with a width of 300 px, a 1000x2000 bitmap
     * and a maximum height of 400, the height is 300*2000/1000 = 600. The crop then takes 300x400
     * from the top-left corner.
     */
    public void onFetchBulletinImage(Bitmap bitmap) {
        int maxHeight = (int) getResources().getDimension(R.dimen.bulletin_image_max_height);
        int width = (int)getResources().getDimension(R.dimen.bulletin_image_width);
        // Integer arithmetic: the multiplication comes before the division to keep precision, and
        // bitmap.getWidth() must be non-zero.
        int height = (width * bitmap.getHeight()) / bitmap.getWidth();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Crop the scaled image to at most the maximum height
        int cropWidth = width;
        int cropHeight = (height > maxHeight) ? maxHeight : height;
        Bitmap croppedByHeightBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, cropWidth, cropHeight);
        // Only the top corners are rounded, with the radius taken from resources and a margin of
        // 0.
        Glide.with(this).load(croppedByHeightBitmap)
                .apply(new RequestOptions().transforms(new RoundedCornersTransformation((int)
                                getResources().getDimension(R.dimen.corner_radius), 0,
                        RoundedCornersTransformation.CornerType.TOP)))
                .into(mBulletinImageView);
        // Progress for a news image ends here, after the cropped bitmap has been handed to the
        // ImageView.
        hideProgress();
    }


}
