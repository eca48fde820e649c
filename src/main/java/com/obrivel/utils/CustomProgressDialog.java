/*
 * A Dialog that requests no title before setting its content, the order Android requires, and
 * whose only content is a ProgressBar.
 */
package com.obrivel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A title-less dialog holding only a spinning ProgressBar.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
