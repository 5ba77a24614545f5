package com.daldato.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning wait dialog with a message, shown while a long job runs.
 */
public class IOSProgressDialog extends ProgressDialog {

    public IOSProgressDialog(Context context, int messageResId) {
        super(context);
        setMessage(context.getText(messageResId));
    }
}
