/*
 * A one-call helper that changes the soft-input mode of an activity's window; CluesEditActivity
 * calls it while building its views.
 */
package com.welvozo.rongreporter.common;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps a form's fields above the soft keyboard.
 */
public class StatusBarHelper {

    /** The window is resized when the keyboard opens, so the form can scroll to the focused field. */
    public static void assistActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
