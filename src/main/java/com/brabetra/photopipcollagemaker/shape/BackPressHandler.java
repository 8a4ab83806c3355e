package com.brabetra.photopipcollagemaker.shape;

import android.app.Activity;

/** Back outside an editor's inner mode: leaves the screen without a result. */
public class BackPressHandler {
    public static void handle(Activity activity) {
        // No result is set here, so the caller gets RESULT_CANCELED unless a result was set
        // earlier.
        activity.finish();
    }
}
