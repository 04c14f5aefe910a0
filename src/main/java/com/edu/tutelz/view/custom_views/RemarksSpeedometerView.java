/*
 * Adds to the attendance gauge two coloured arcs, one for good marks and one for bad marks. The
 * parent rotates the arrow to the larger of the two percentages. Meanwhile two ValueAnimators each
 * move an int field from 0 toward its target and invalidate the view, so onDraw redraws both arcs
 * at their current values on every frame. The arcs are drawn in onDraw, which a ViewGroup runs
 * before drawing its children, so they sit beneath the arrow. The angle per percent and the layout
 * differ from the parent's.
 */
package com.edu.tutelz.view.custom_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.edu.tutelz.R;

public class RemarksSpeedometerView extends AttendanceSpeedometerView {
    private static final String TAG = RemarksSpeedometerView.class.getSimpleName();
    /**
     * 100% moves the arrow about 161.17 degrees, and the resting angle is about -80.58.
     */
    private static final float ONE_PERCENT_ANGLE = 1.6116859f;
    private static final float SLOPE_ANGEL = 30.664564f;
    /**
     * Arc sweep per percent: 100% sweeps about 118.67 degrees, starting at 210.66 degrees.
     */
    private static final float UNIT_DRAWING_ANGEL = 1.1867087f;
    private static final float PIVOT_Y_STARTS_FROM = 4;
    /**
     * Stroke width in dp, shared by both arcs.
     */
    private static final float STROKE_WIDTH = 20;
    /**
     * Current animated values read by onDraw; they start at 0, so no arc shows before animation.
     */
    private int badPercentage;
    private int goodPercentage;

    public RemarksSpeedometerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Needed because a RelativeLayout by default skips onDraw, and the arcs would never
        // appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero value draws nothing. The start angle is clockwise from the positive x axis as
        // Canvas measures.
        if (goodPercentage != 0)
            canvas.drawArc(getGoodMarksRectF(), 180 + SLOPE_ANGEL, goodPercentage * UNIT_DRAWING_ANGEL, false, getPaintGoodMarks());
        // The bad arc is drawn second, so it paints over the good arc wherever they meet.
        if (badPercentage != 0)
            canvas.drawArc(getBadMarksRectF(), 180 + SLOPE_ANGEL, badPercentage * UNIT_DRAWING_ANGEL, false, getPaintBadMarks());
    }

    /**
     * Each call creates its own animator, so the good and bad values advance on their own while
     * sharing a duration.
     */
    private void startDrawing(int targetPercentage, int duration, AnimatorCallBack callBack) {

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(duration);
        valueAnimator.setIntValues(targetPercentage);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast holds because setIntValues makes the animated values Integers.
                callBack.onAnimatorUpdate((Integer) animation.getAnimatedValue());
                invalidate();
            }
        });
        valueAnimator.start();
    }

    @NonNull
    private RectF getGoodMarksRectF() {
        // A 253dp square with its corner at (6, 34) dp; at density 2 it spans 12–518 px across and
        // 68–574 px down.
        float topFromPixels = toPixels(34);
        float leftFromPixels = toPixels(6);
        float bottomFromPixels = topFromPixels + toPixels(253);
        float rightFromPixels = leftFromPixels + toPixels(253);

        return new RectF(leftFromPixels, topFromPixels, rightFromPixels, bottomFromPixels);
    }

    @NonNull
    private RectF getBadMarksRectF() {
        // Sits inside the good arc's square and is 214dp wide by 216dp tall, so this oval is
        // slightly taller than wide.
        float topFromPixels = toPixels(54);
        float leftFromPixels = toPixels(25.5f);
        float bottomFromPixels = topFromPixels + toPixels(216);
        float rightFromPixels = leftFromPixels + toPixels(214);

        return new RectF(leftFromPixels, topFromPixels, rightFromPixels, bottomFromPixels);
    }

    /**
     * Builds a new Paint on each call, so every onDraw allocates a paint for each arc it draws.
     */
    public Paint getPaintGoodMarks() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(toPixels(STROKE_WIDTH));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.soft_green));

        return paint;
    }

    public Paint getPaintBadMarks() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(toPixels(STROKE_WIDTH));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.metallic_blue_two));

        return paint;
    }

    /**
     * The arrow goes to the larger value; for example, 70 good and 40 bad point it at 70. The arcs
     * start animating at once, while the arrow may wait for the first layout.
     */
    public void animatePercentage(int goodMarksPercentage, int badMarksPercentage, int duration) {
        int biggestValue = Math.max(goodMarksPercentage, badMarksPercentage);
        super.animatePercentage(biggestValue, duration);
        startDrawing(goodMarksPercentage, duration, new AnimatorCallBack() {
            @Override
            public void onAnimatorUpdate(int value) {
                goodPercentage = value;
            }
        });
        startDrawing(badMarksPercentage, duration, new AnimatorCallBack() {
            @Override
            public void onAnimatorUpdate(int value) {
                badPercentage = value;
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.view_remarks_speedometer;
    }

    @Override
    protected float getOneUnitPercentAngel() {
        return ONE_PERCENT_ANGLE;
    }

    @Override
    public float getPivotYStartsFrom() {
        return PIVOT_Y_STARTS_FROM;
    }


    interface AnimatorCallBack {
        void onAnimatorUpdate(int value);
    }
}
