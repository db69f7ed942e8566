package com.talteza.home.view;

import android.annotation.TargetApi;
import android.view.View;

/**
 * This class contains method not available on the API 8+
 */
@TargetApi(16)
public class SDK16 {
    
    /**
     * Call the equivalent {@link View#postOnAnimation(Runnable)}.
     */
    public static void postOnAnimation(View view, Runnable r) {
        // Only call this on API 16 or higher. TargetApi silences lint but adds no runtime check.
        view.postOnAnimation(r);
    }
}
