package com.leo.simplearcloader;

import android.content.Context;

/**
 * Replacement for the loading-dialog library's settings, which is not served: the text that
 * the dialog shows beside its spinner.
 */
public class ArcConfiguration {

    String text = "Loading...";

    public ArcConfiguration(Context context) {
    }
}
