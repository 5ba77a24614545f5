package com.daldato.widgets;

import android.content.Context;

/**
 * The app's dialog (CommonDialog) asking the user to confirm: a title, a message and two buttons.
 */
public class DXAlertDialog extends CommonDialog {

    public DXAlertDialog(Context context) {
        super(context);
    }

    public void setMessage(CharSequence message) {
        setDialogMessage(message);
    }

    public void setMessageRes(int resId) {
        setDialogMessage(getContext().getText(resId));
    }
}
