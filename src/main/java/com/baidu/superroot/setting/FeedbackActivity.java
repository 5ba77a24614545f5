package com.baidu.superroot.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.common.DXReportUtil;
import com.daldato.feedback.DXFBManagerMulti;
import com.daldato.feedback.model.FeedBackTopic;

import java.util.ArrayList;

/**
 * The feedback form, opened from About where the feedback SDK's screen cannot run (below Android
 * 3.0): the text and a contact are posted to the feedback server as a new topic.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
        DXFBManagerMulti.FeedBackTopicOperationCallBack {

    /** The topic type of feedback written in the app. */
    private static final int FEEDBACK_TYPE = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EditText mText;
    private EditText mContact;
    private View mSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_feedback);
        ((TextView) findViewById(R.id.tab_top_sigle_tv)).setText(R.string.setting_feedback);
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        mText = (EditText) findViewById(R.id.feedback_text);
        mContact = (EditText) findViewById(R.id.feedback_contact);
        mSend = findViewById(R.id.feedback_send);
        mSend.setOnClickListener(this);
        DXReportUtil.uploadEnterFeedbackNumber(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mSend) {
            mSend.setEnabled(false);
            DXReportUtil.getInstance().feedback(this, FEEDBACK_TYPE, mContact.getText().toString(),
                    mText.getText().toString(), this);
        } else {
            finish();
        }
    }

    @Override
    public void onResult(int requestId, final int resultCode, ArrayList<FeedBackTopic> topics) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAlive) {
                    return;
                }
                mSend.setEnabled(true);
                if (resultCode == DXFBManagerMulti.OPERATION_CALL_BACK_RESULT_OK) {
                    Toast.makeText(FeedbackActivity.this, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (resultCode == DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM) {
                    Toast.makeText(FeedbackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FeedbackActivity.this, R.string.breakoff_conn, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
