/*
 * Static helpers for copying the head of a list, dumping the current thread's stack as text, and
 * rewording error messages to show the app name in place of Firebase.
 */
package com.edu.tutelz.utils;

import android.content.Context;
import android.text.TextUtils;

import com.edu.tutelz.R;

import java.util.ArrayList;

public class Utils {
    public static <E> ArrayList<E> subList(ArrayList<E> list, int limit) {
        ArrayList<E> newList = new ArrayList<>();
        int size = list.size();
        // Copies at most limit items, e.g. limit 5 on 3 items gives all 3; a zero or negative
        // limit gives an empty list.
        for (int i = 0; i < limit && i < size; i++) {
            newList.add(list.get(i));
        }
        return newList;
    }

    public static String logThreads() {
        StringBuilder sb = new StringBuilder("");
        for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {
            sb.append(ste.getFileName() + ", " + ste.getMethodName() + ":" + ste.getLineNumber());
            sb.append("\n\r");
        }
        return sb.toString();
    }

    public static String formatFirebaseErrorMessage(Context context, String errorMessage){
        // Null or empty text yields the generic server error string; otherwise both spellings are
        // replaced.
        if (!TextUtils.isEmpty(errorMessage)){
            String result=errorMessage.replaceAll("firebase", context.getString(R.string.app_name));
            result=result.replaceAll("Firebase", context.getString(R.string.app_name));
            return result;
        }
        return context.getString(R.string.server_error);
    }
}
