package com.daldato.optimizer.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A small dialog with a spinning circle and a message, shown while work runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int msgRes) {
        this(context, true);
        ((TextView) findViewById(R.id.loading_dialog_msg)).setText(msgRes);
    }

    /** Without a message; cancelable says whether Back closes it. */
    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        setCancelable(cancelable);
    }
}
