package com.edu.tutelz.utils;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Shows or hides a details section and turns its toggle button half a turn.
 */
public class ViewAnimation {

    private static final long DURATION = 200;

    public static void toggleDetailsView(ImageButton toggleButton, LinearLayout detailsLayout) {
        boolean expand = detailsLayout.getVisibility() != View.VISIBLE;
        detailsLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
        toggleButton.animate().setDuration(DURATION).rotation(expand ? 180f : 0f);
    }
}
