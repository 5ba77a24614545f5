/*
 * Shows the dialog in which the user allows or denies a root (su) request from another process.
 * onCreate reads the socket path, call id, level, type and advice text from the intent, builds the
 * views and connects to the requester's local socket on a background thread; once connected, it
 * loads the stored SuRequest and shows the requesting app. One Handler drives the countdown, the
 * button answers and the genuineness and score hints. The answer is written to the socket as an
 * ALLOW or DENY string and saved through SuHelper, and finish() supplies a default answer when
 * none was sent.
 */
package com.daldato.superuser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.LocalSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.superroot.SuApplication;
import com.daldato.superuser.appmanager.AppInfo;

import dxsu.permission.SuRequest;
import dxsu.utils.SuHelper;
import dxsu.utils.TitleBarHelper;

import java.io.File;

import junit.framework.Assert;

@SuppressLint("ValidFragment")
public class MultitaskSuRequestActivity extends Activity implements View.OnClickListener {
    private TextView genuineText;
    private TextView percentageText;
    private TextView adviceText;
    private Spinner authSpinner;
    private Button rejectButton;
    private Button confirmButton;
    /**
     * Path of the requester's local socket; it is also polled as a file to notice that the
     * requester has gone.
     */
    private String socketPath;
    /**
     * Id of this su call; it must be positive, and the value 2000 skips the score message.
     */
    private int callId;
    private LocalSocket socket;
    /**
     * Set as soon as an answer is sent, so finish() and the buttons do not answer a second time.
     */
    private volatile boolean responded;
    /**
     * Spinner position, kept so a layout rebuild in initViews() restores the selection.
     */
    private int selectedWay = 0;
    /**
     * Seconds left before the dialog closes itself with the default answer; level 2 requests start
     * at 10.
     */
    private int countdown = 15;
    private Activity activity;
    /**
     * Request loaded by showRequestInfo(); recordAuthResult() sets its access field before
     * counting stats.
     */
    private SuRequest request;
    /**
     * Passed as arg1 of message 6, so it is read as the score shown in the percentage text.
     */
    private int authFlag;
    private int requestLevel;
    private int requestType;
    private String template;
    /**
     * Set once the socket connects, so a rebuilt layout shows the request info again.
     */
    private boolean appLoaded;

    /**
     * Message codes: 1 countdown tick, 2 close, 3 deny, 4 allow, 5 genuineness result, 6 score.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (countdown == 0) {
                        finish();
                    } else {
                        // The countdown label goes on the button that matches the timeout answer:
                        // confirm for type 0 level 2 requests, which are allowed by default,
                        // reject for all others.
                        if (requestType != 0 || requestLevel != 2) {
                            ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
                            rejectButton.setText(getString(R.string.auth_reject_count,
                                    countdown));
                        } else {
                            ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
                            confirmButton.setText(getString(R.string.auth_confirm_count,
                                    countdown));
                        }

                        countdown--;

                        // Pending ticks are dropped first so that one chain runs even though
                        // initViews() and showRequestInfo() both post message 1; the message is
                        // copied because the handled one is recycled. Starting at 15, the labels
                        // show 15 down to 1 and the sixteenth tick, about 15 seconds in, closes
                        // the dialog.
                        removeMessages(1);
                        sendMessageDelayed(Message.obtain(msg), 1000);
                    }
                    break;
                case 2:
                    finish();
                    break;
                case 3:
                    // A tap only counts while no answer has been sent; deny answers and records
                    // the result, while allow also calls finish() itself.
                    if (!responded) {
                        int choice = getAuthChoice();
                        respond(false, choice);
                        recordAuthResult(choice, false);
                    }
                    break;
                case 4:
                    if (!responded) {
                        int choice = getAuthChoice();
                        respond(true, choice);
                        recordAuthResult(choice, true);
                        finish();
                    }
                    break;
                case 5:
                    // arg1 of 1 means genuine; a non-genuine app with arg2 below 6500 also gets
                    // the reject advice.
                    boolean isGenuine = msg.arg1 == 1;
                    showGenuine(isGenuine);
                    if (!isGenuine && msg.arg2 < 6500) {
                        showAdvice(false);
                    }
                    break;
                case 6:
                    // The score is divided by 100 for display: 8500 shows 85 with the confirm
                    // advice, 3000 shows the reject advice with 100 - 30 = 70 in the reject
                    // wording, 5000 just shows 50, and zero or below changes nothing.
                    int per = msg.arg1;
                    if (per > 0) {
                        if (per >= 8000) {
                            showAdvice(true);
                            showPercentage(per / 100, false);
                        } else if (per < 4000) {
                            showAdvice(false);
                            showPercentage((100 - per / 100), true);
                        } else {
                            showPercentage(per / 100, false);
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Maps the spinner to a choice: position 0 gives 0, position 1 gives 15, and a hidden spinner
     * or any other position gives -1.
     */
    private int getAuthChoice() {
        int choice = -1;
        if (authSpinner.isShown()) {
            int selectedItemPosition = authSpinner.getSelectedItemPosition();
            if (selectedItemPosition == 1) {
                choice = 15;
            } else if (selectedItemPosition == 0) {
                choice = 0;
            }
        }
        return choice;
    }

    /**
     * Marks the loaded request as allowed ('2') or denied ('1') and bumps a counter whose group
     * follows the choice: auth_c for 0, auth_c1 for -1, auth_c15 for any other value.
     */
    private void recordAuthResult(int choice, boolean allow) {
        if (request != null) {
            request.access = allow ? '2' : '1';

            String abtest;
            if (choice == 0) {
                abtest = "auth_c";
            } else if (choice == -1) {
                abtest = "auth_c1";
            } else {
                abtest = "auth_c15";
            }

            dxsu.report.ReportSender.getInstance(activity).count(abtest,
                    request.getStatsKey(true), 1);
        }
    }

    /**
     * A normal answer never forces the database update.
     */
    private void respond(boolean allow, int choice) {
        sendResponse(allow, choice, false);
    }

    /**
     * The flag is set before any work so that the finish() calls below and in the handler cannot
     * answer again; without forceUpdateDb, a second call fails the JUnit assertion.
     */
    private void sendResponse(boolean allow, int choice, boolean forceUpdateDb) {
        if (!forceUpdateDb) {
            Assert.assertTrue(!responded);
        }

        responded = true;

        // A fresh copy is read; nothing is saved or sent when an existing record already holds an
        // access other than '0', unless the update is forced.
        SuRequest request = SuHelper.getRequest(this, callId);
        if (forceUpdateDb || request == null || request.access == '0') {
            if (request == null) {
                request = new SuRequest(callId);
            }

            if (forceUpdateDb) {
                request.forcedAccess = allow ? '2' : '1';
            } else {
                // Only choice 0 stores the decision as '2' or '1'; choice 15 or -1 keeps '0' in
                // the record.
                char accessValue = (choice != 0) ? '0' :
                        (allow ? '2' : '1');
                request.access = accessValue;
            }

            SuHelper.saveRequest(this, request);

            try {
                // The reply carries the choice only when it is positive: allow with choice 15
                // sends socket:ALLOW15, while choice 0 or -1 sends socket:ALLOW; any exception
                // from the write is ignored.
                socket.getOutputStream().write(
                        ((allow ? "socket:ALLOW" : "socket:DENY") +
                                (choice > 0 ? choice : "")).getBytes());
            } catch (Exception e) {
            }
            if (!this.isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit goes through here: pending ticks and file checks are cancelled, an unanswered
        // request gets the default answer (allow for type 0 level 2, deny otherwise) and the
        // socket is closed.
        super.finish();
        handler.removeCallbacksAndMessages(null);

        if (!responded) {
            if (requestType == 0
                    && requestLevel == 2) {
                respond(true, -1);
            } else {
                respond(false, -1);
            }
        }

        SuApplication.getInstance().closeSocket(socketPath);
    }

    @Override
    protected void onPause() {
        // Leaving the dialog, for example by switching apps, closes it and so sends the default
        // answer.
        super.onPause();
        if (!this.isFinishing()) {
            finish();
        }
    }

    /**
     * Fills the header for the current call and starts the countdown; a stored decision other than
     * '0' or a request without app info closes the dialog instead.
     */
    private void showRequestInfo() {
        SuRequest request = SuHelper.getRequest(this, callId);
        if (request == null) {
            request = new SuRequest(callId);
        } else if (request.access != '0') {
            finish();
            return;
        }

        AppInfo info = request.getAppInfo();
        this.request = request;
        if (info == null) {
            finish();
        } else {
            ResourceTypes.FragmentIds fragmentIds = dxsu.res.ResourceHolder.id;
            ((ImageView) findViewById(R.id.auth_app_icon))
                    .setImageDrawable(info.getIcon());

            ResourceTypes.FragmentIds fragmentIds1 = dxsu.res.ResourceHolder.id;
            ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
            ((TextView) findViewById(R.id.title))
                    .setText(getString(R.string.application_request, info.getLabel()));

            Message.obtain(handler, 1).sendToTarget();

            // Unless the call id is 2000, authFlag is posted as the message 6 score.
            if (callId != 2000) {
                int flag = authFlag;
                handler.obtainMessage(6, flag, 0).sendToTarget();
            }
        }
    }

    private void connectSocket() {
        // Connecting can block, so it runs on its own thread; UI work is posted back with
        // runOnUiThread, and a failed connection closes the dialog.
        new Thread() {
            @Override
            public void run() {
                socket = SuApplication.getInstance().connectSocket(socketPath);
                if (socket == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appLoaded = true;
                        showRequestInfo();
                    }
                });

                // After the request is shown, SuApplication runs one check now, schedules a later
                // one and a p_auth counter is sent.
                SuApplication.triggerImmediateCheck();
                SuApplication.scheduleDelayedCheck();
                dxsu.report.ReportSender.getInstance(activity).count("root", "p_auth", 1);
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        SuApplication.reportStart();

        Intent intent = getIntent();
        // A missing intent, socket path or positive call id closes the dialog before any view is
        // built.
        if (intent == null) {
            finish();
            return;
        }

        socketPath = intent.getStringExtra("extra.socket");
        callId = intent.getIntExtra("extra.callid", -1);
        if (socketPath == null || callId <= 0) {
            finish();
            return;
        }

        authFlag = intent.getIntExtra("extra.auth", 0);
        requestLevel = intent.getIntExtra("extra.level", -1);
        requestType = intent.getIntExtra("extra.type", -1);
        template = intent.getStringExtra("extra.tpl");

        // Views must exist before connectSocket() leads to showRequestInfo() on the UI thread.
        initViews();

        connectSocket();

        // Close the dialog once the socket file of the requesting process is gone
        new Runnable() {
            @Override
            public void run() {
                // The first check runs at once inside onCreate; later ones are posted to the
                // handler every second, so finish() clearing the handler also ends the polling.
                if (!isFinishing()) {
                    if (!new File(socketPath).exists()) {
                        finish();
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        }.run();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v == rejectButton) {
            handler.sendEmptyMessage(3);
        } else if (v == confirmButton) {
            handler.sendEmptyMessage(4);
        }
    }

    @SuppressLint("NewApi")
    private void initViews() {
        ResourceTypes.LayoutIds layoutIds = dxsu.res.ResourceHolder.layout;
        setContentView(R.layout.popupdialog);

        ResourceTypes.FragmentIds fragmentIds = dxsu.res.ResourceHolder.id;
        genuineText = (TextView) findViewById(R.id.auth_app_genuine);

        ResourceTypes.FragmentIds fragmentIds1 = dxsu.res.ResourceHolder.id;
        percentageText = (TextView) findViewById(R.id.auth_app_percentage);

        ResourceTypes.FragmentIds fragmentIds2 = dxsu.res.ResourceHolder.id;
        adviceText = (TextView) findViewById(R.id.auth_advice);

        authSpinner = (Spinner) findViewById(R.id.auth_spinner);

        ResourceTypes.FragmentIds fragmentIds3 = dxsu.res.ResourceHolder.id;
        rejectButton = (Button) findViewById(R.id.auth_reject);

        ResourceTypes.FragmentIds fragmentIds4 = dxsu.res.ResourceHolder.id;
        confirmButton = (Button) findViewById(R.id.auth_confirm);

        ResourceTypes.LayoutIds layoutIds1 = dxsu.res.ResourceHolder.layout;
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.auth_ways,
                R.layout.popupdialog_spinner_item);
        ResourceTypes.LayoutIds layoutIds2 = dxsu.res.ResourceHolder.layout;
        adapter.setDropDownViewResource(R.layout.popupdialog_spinner_dropdown_item);
        authSpinner.setAdapter(adapter);
        authSpinner.setSelection(selectedWay);

        authSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                selectedWay = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        rejectButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (TextUtils.isEmpty(template)) {
            adviceText.setVisibility(View.GONE);
        } else {
            adviceText.setVisibility(View.VISIBLE);
            adviceText.setText(template);
        }

        // Level 2 requests reset the countdown to 10 on every build and paint the default answer
        // green: confirm for type 0, reject for type 1.
        if (requestType == 0
                && requestLevel == 2) {
            countdown = 10;
            ResourceTypes.DrawableRes drawableRes = dxsu.res.ResourceHolder.drawable;
            confirmButton.setBackground(getResources().
                    getDrawable(R.drawable.dx_btn_green_big));
            confirmButton.setTextColor(Color.WHITE);
            ResourceTypes.DrawableRes drawableRes1 = dxsu.res.ResourceHolder.drawable;
            rejectButton.setBackground(getResources().
                    getDrawable(R.drawable.dx_btn_white_big));
            ResourceTypes.ColorIds colorIds = dxsu.res.ResourceHolder.color;
            rejectButton.setTextColor(getResources()
                    .getColor(R.color.dx_btn_white_text));
        } else if (requestType == 1
                && requestLevel == 2) {
            countdown = 10;
            ResourceTypes.DrawableRes drawableRes = dxsu.res.ResourceHolder.drawable;
            rejectButton.setBackground(getResources().
                    getDrawable(R.drawable.dx_btn_green_big));
            rejectButton.setTextColor(Color.WHITE);
            ResourceTypes.DrawableRes drawableRes1 = dxsu.res.ResourceHolder.drawable;
            confirmButton.setBackground(getResources().
                    getDrawable(R.drawable.dx_btn_white_big));
            ResourceTypes.ColorIds colorIds = dxsu.res.ResourceHolder.color;
            confirmButton.setTextColor(getResources()
                    .getColor(R.color.dx_btn_white_text));
        }
        Message.obtain(handler, 1).sendToTarget();

        if (appLoaded) {
            showRequestInfo();
        }
    }

    private void showGenuine(boolean isGenuine) {
        genuineText.setVisibility(View.VISIBLE);
        if (isGenuine) {
            ResourceTypes.ColorIds colorIds = dxsu.res.ResourceHolder.color;
            genuineText.setTextColor(getResources().
                    getColor(R.color.request_permission_green));
            ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
            genuineText.setText(R.string.auth_genuine);
            ResourceTypes.DrawableRes drawableRes = dxsu.res.ResourceHolder.drawable;
            genuineText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.appmanager_genuine_true, 0, 0, 0);
        } else {
            ResourceTypes.ColorIds colorIds = dxsu.res.ResourceHolder.color;
            genuineText.setTextColor(getResources().
                    getColor(R.color.request_permission_deny));
            ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
            genuineText.setText(R.string.auth_nongenuine);
            ResourceTypes.DrawableRes drawableRes = dxsu.res.ResourceHolder.drawable;
            genuineText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.appmanager_genuine_false, 0, 0, 0);
        }
    }

    private void showPercentage(int per, boolean isShowText) {
        // Zero or below hides the text; isShowText picks the reject wording over the plain one.
        percentageText.setVisibility(per > 0 ? View.VISIBLE : View.GONE);
        if (per > 0) {
            ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
            percentageText.setText(getString(
                    isShowText ? R.string.auth_percentage_reject :
                    R.string.auth_percentage, per));
        }
    }

    /**
     * The reject advice also swaps the button styles so that reject becomes the primary button.
     */
    private void showAdvice(boolean isConfirm) {
        adviceText.setVisibility(View.VISIBLE);
        if (isConfirm) {
            ResourceTypes.ColorIds colorIds = dxsu.res.ResourceHolder.color;
            adviceText.setTextColor(getResources()
                    .getColor(R.color.request_permission_green));
            ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
            adviceText.setText(getString(R.string.auth_advice_confirm));
        } else {
            ResourceTypes.ColorIds colorIds = dxsu.res.ResourceHolder.color;
            adviceText.setTextColor(getResources()
                    .getColor(R.color.request_permission_deny));
            ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
            adviceText.setText(getString(R.string.auth_advice_reject));
            TitleBarHelper.applyPrimaryStyle(rejectButton);
            TitleBarHelper.applySecondaryStyle(confirmButton);
        }
    }
}
