/*
 * Shows a caller-supplied student adapter as a vertical list inside a dialog with a transparent
 * window background. Touches that land above or below the list are reported to the listener. The
 * dialog never closes itself on such a touch; any response is up to the listener.
 */
package com.edu.tutelz.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.view.adapters.StudentsAdapter;

public class StudentsListDialog extends Dialog {
    private static final String TAG = StudentsListDialog.class.getSimpleName();

    public StudentsListDialog(@NonNull Context context, StudentsAdapter adapter, OnStudentDialogClickedListener onStudentDialogClickedListener) {
        super(context, R.style.AppTheme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.dialog_students_list);

        RecyclerView studentsRecyclerView = findViewById(R.id.recycler_view_students);
        studentsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        studentsRecyclerView.setAdapter(adapter);

        // A touch above or below the list counts as a click outside of it
        findViewById(R.id.parent_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // For example, with the list at y=200 and 600 tall, touches at y below 200 or
                // above 800 are reported; touches beside the list fall inside that band and are
                // not.
                if (event.getY() > (studentsRecyclerView.getY() + studentsRecyclerView.getHeight()) || event.getY() < studentsRecyclerView.getY()) {
                    // Runs for every qualifying touch event the parent receives, not once per
                    // gesture.
                    onStudentDialogClickedListener.onStudentDialogClicked();
                }
                // Returning false leaves the event for the view's own handling.
                return false;
            }
        });
    }

    public interface OnStudentDialogClickedListener {
        void onStudentDialogClicked();
    }
}
