package com.daldato.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.superroot.R;

/**
 * The app's dialog: a title, a message or a view of the caller's, and up to two buttons. A button
 * runs its listener, if any, and then closes the dialog.
 */
public class CommonDialog extends Dialog {

    private final TextView mTitle;
    private final TextView mMessage;
    private final FrameLayout mContent;
    private final Button mPositive;
    private final Button mNegative;
    private final Button mClose;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.common_dialog);
        mTitle = (TextView) findViewById(R.id.common_dialog_title);
        mMessage = (TextView) findViewById(R.id.common_dialog_message);
        mContent = (FrameLayout) findViewById(R.id.common_dialog_content);
        mPositive = (Button) findViewById(R.id.common_dialog_positive);
        mNegative = (Button) findViewById(R.id.common_dialog_negative);
        mClose = (Button) findViewById(R.id.common_dialog_close);
    }

    @Override
    public void setTitle(CharSequence title) {
        setDialogTitle(title);
    }

    /** A close button beside the title, drawn with the given picture. */
    public void setCloseButton(int iconResId, View.OnClickListener listener) {
        mClose.setBackgroundResource(iconResId);
        setButton(mClose, R.string.common_dialog_close, listener);
    }

    public void setDialogTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setDialogMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
    }

    /** Puts the view in the dialog's body, under the title; the buttons stay. */
    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view);
    }

    public void setPositiveButton(int textResId, View.OnClickListener listener) {
        setButton(mPositive, textResId, listener);
    }

    public void setNegativeButton(int textResId, View.OnClickListener listener) {
        setButton(mNegative, textResId, listener);
    }

    private void setButton(Button button, int textResId, final View.OnClickListener listener) {
        button.setText(textResId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
