/*
 * Draws a gauge whose arrow image rotates to point at a percentage. The arrow's pivot depends on
 * its measured size, so no rotation can happen until the first global layout. That callback
 * computes the pivot, sets the resting angle for 0% and sets canAnimate. A call to
 * animatePercentage made before then is stored as one pending task and run from the layout
 * callback; calls made after it reset the arrow and animate at once. Subclasses change the layout,
 * the angle per percent and the pivot offset through the protected getters.
 */
package com.edu.tutelz.view.custom_views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.edu.tutelz.R;

public class AttendanceSpeedometerView extends RelativeLayout {
    private static final String TAG = AttendanceSpeedometerView.class.getSimpleName();
    /**
     * Degrees of arrow rotation per percent: 0% rests at -50 × 2.4375 = -121.875 degrees and 100%
     * adds 243.75, ending at +121.875.
     */
    private static final float ONE_PERCENT_ANGLE = 2.4375f;
    /**
     * Pivot distance, in dp, up from the bottom edge of the arrow image.
     */
    private static final float PIVOT_Y_STARTS_FROM = 4;

    protected ImageView mSpeedometerArrowImageView;
    /**
     * Becomes true only in the first layout callback and is never reset to false.
     */
    private volatile boolean canAnimate;

    private float pivotXValue;
    private float pivotYValue;
    /**
     * Holds at most one pending animation; a second call before layout replaces the first.
     */
    private AttendanceSpeedometerView.AnimateSpeedometerTask animateSpeedometerTask;

    public AttendanceSpeedometerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    interface AnimateSpeedometerTask {
        void onSpeedometerCreated();
    }

    private void init() {

        // getLayout runs from this constructor, before subclass fields are set, so an override may
        // only return constants.
        inflate(getContext(), getLayout(), this);
        canAnimate = false;

        mSpeedometerArrowImageView = findViewById(R.id.img_speedometer_arrow);
        mSpeedometerArrowImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the pivot setup and the pending task run once, even if the
                // layout changes later.
                mSpeedometerArrowImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.d(TAG, mSpeedometerArrowImageView.getHeight() + " - " + mSpeedometerArrowImageView.getWidth());
                setCanAnimate(true);

                float pivotOffsetPx = toPixels(getPivotYStartsFrom());

                // Pivot sits at the horizontal centre and the offset above the bottom; for
                // example, a 100px tall arrow at density 2 gives pivotY = 100 - 8 = 92.
                pivotXValue = (mSpeedometerArrowImageView.getWidth() / 2f);
                pivotYValue = mSpeedometerArrowImageView.getHeight() - pivotOffsetPx;
                // The resting angle is set before the pending task runs, because that task does
                // not reset it itself.
                initSpeedometerArrowPosition();

                if (animateSpeedometerTask != null) {
                    animateSpeedometerTask.onSpeedometerCreated();
                }
            }
        });
    }

    /**
     * Converts dp to pixels with the display density; at density 2.0, 4dp becomes 8px.
     */
    protected float toPixels(float value) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
    }

    private void initSpeedometerArrowPosition() {
        mSpeedometerArrowImageView.setPivotX(pivotXValue);
        mSpeedometerArrowImageView.setPivotY(pivotYValue);
        // Rotates the arrow counter-clockwise by fifty percent-steps, which is the 0% position.
        mSpeedometerArrowImageView.setRotation(getOneUnitPercentAngel() * -50);
    }

    private void rotateSpeedometerArrow(float attendancePercentage, long duration) {


        // The animation adds to the rotation set above. Fill-after holds the final angle, but the
        // rotation property itself is not changed.
        final RotateAnimation rotateAnimation = new RotateAnimation(0, attendancePercentage * getOneUnitPercentAngel(), Animation.ABSOLUTE, pivotXValue, Animation.ABSOLUTE, pivotYValue);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);

        mSpeedometerArrowImageView.startAnimation(rotateAnimation);
    }

    /**
     * Resets the resting angle first, so repeated calls start from 0% instead of adding up. Values
     * are not clamped; 120 sweeps 292.5 degrees from rest.
     */
    public synchronized void animatePercentage(final int attendancePercentage, final int duration) {
        if (canAnimate()) {
            initSpeedometerArrowPosition();
            rotateSpeedometerArrow(attendancePercentage, duration);
        } else {
            // Skips initSpeedometerArrowPosition because the layout callback sets the resting
            // angle just before calling this task.
            animateSpeedometerTask = new AttendanceSpeedometerView.AnimateSpeedometerTask() {
                @Override
                public void onSpeedometerCreated() {
                    rotateSpeedometerArrow(attendancePercentage, duration);
                }
            };
        }
    }

    private synchronized void setCanAnimate(boolean canAnimate) {
        this.canAnimate = canAnimate;
    }

    @Override
    public synchronized boolean canAnimate() {
        return canAnimate;
    }

    protected int getLayout() {
        return R.layout.view_attendance_speedometer;
    }

    protected float getOneUnitPercentAngel() {
        return ONE_PERCENT_ANGLE;
    }

    protected float getPivotYStartsFrom() {
        return PIVOT_Y_STARTS_FROM;
    }
}
