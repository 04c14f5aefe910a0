/*
 * Builds a loading dialog with its own style and window animations; because it is not cancelable,
 * back presses and outside taps leave it open until code dismisses it.
 */
package com.edu.tutelz.view.dialogs;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.edu.tutelz.R;

public class LoadingDialog extends Dialog {
    private static final String TAG = LoadingDialog.class.getSimpleName();

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        setContentView(R.layout.activity_loading);
        setCancelable(false);
    }
}
