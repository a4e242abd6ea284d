/*
 * Content is built on first show, so setConfiguration must precede it; unset, the text reads
 * "Loading...", and cancelling is turned off.
 */
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Replacement for the loading-dialog library, which is not served: a dialog with a spinner and
 * the configuration's text.
 */
public class SimpleArcDialog extends Dialog {

    private ArcConfiguration configuration;

    public SimpleArcDialog(Context context) {
        super(context);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(configuration == null ? "Loading..." : configuration.text);
        layout.addView(text);
        setContentView(layout);
        setCancelable(false);
    }
}
