package com.baidu.superroot.recommend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.network.HttpUtil;
import com.baidu.superroot.setting.Utils;
import com.baidu.superroot.view.RecomMSDialogView;
import com.daldato.optimizer.base.CallbackHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended apps in a dialog. The list is fetched from the server (RecmAppEngine, which
 * caches new apps in RecmAppDb) and shown from that cache, so it still shows when the server
 * can't be reached. Each row offers the app's download, install or start, by its state on this
 * phone; icons come from the cache, else from the server.
 */
public class RecmAppDialog extends Dialog implements CallbackHandler.MessageCallback,
        DBChangeNotify.OnDBChangeListener {

    private final Handler mHandler = new CallbackHandler(this);
    private final LinearLayout mList;
    private final TextView mEmpty;
    private List<RecmApp> mApps;

    public RecmAppDialog(Context context) {
        super(context, R.style.MyTheme_CustomDialog);
        RecomMSDialogView root = (RecomMSDialogView) LayoutInflater.from(context)
                .inflate(R.layout.recm_app_dialog, null);
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        setContentView(root);
        mList = (LinearLayout) root.findViewById(R.id.recm_list);
        mEmpty = (TextView) root.findViewById(R.id.recm_empty);
    }

    @Override
    public void show() {
        super.show();
        RecmAppDb.getInstance(getContext()).addListener(this);
        final Context context = getContext().getApplicationContext();
        new Thread("RecmAppList") {
            @Override
            public void run() {
                new RecmAppEngine(context, null).getRecmAppList();
                mHandler.sendEmptyMessage(Utils.HANDLER_RECM_DATA);
            }
        }.start();
    }

    @Override
    public void dismiss() {
        RecmAppDb.getInstance(getContext()).removeListener(this);
        super.dismiss();
    }

    /** A download marked or a row cached (on any thread): show the list anew. */
    @Override
    public void onDBChange() {
        mHandler.sendEmptyMessage(Utils.HANDLER_RECM_DATA);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == Utils.HANDLER_RECM_DATA) {
            mApps = RecmAppDb.getInstance(getContext()).queryRecmList();
            showApps();
            loadIcons();
        } else if (msg.what == Utils.HANDLER_DOWNLOAD_IMG) {
            showApps();
        }
    }

    private void showApps() {
        mList.removeAllViews();
        if (mApps == null) {
            mEmpty.setText(R.string.recm_empty);
            return;
        }
        mEmpty.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final RecmApp app : mApps) {
            View row = inflater.inflate(R.layout.recm_app_item, mList, false);
            Bitmap icon = RecmBmCache.getInstance().getBitmap(app.thumbnail);
            if (icon != null) {
                ((ImageView) row.findViewById(R.id.recm_icon)).setImageBitmap(icon);
            }
            ((TextView) row.findViewById(R.id.recm_name)).setText(app.name);
            ((TextView) row.findViewById(R.id.recm_desc)).setText(app.desc);
            ((TextView) row.findViewById(R.id.recm_size)).setText(Utils.getApkSize(getContext(), app.size));
            final TextView action = (TextView) row.findViewById(R.id.recm_action);
            final int state = stateOf(app);
            action.setText(ACTION_TEXTS[state - 1]);
            action.setEnabled(state != RecmAppDbConst.RECM_APP_STATE_DOWNLOADING);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction(action, app, state);
                }
            });
            mList.addView(row);
        }
    }

    private static final int[] ACTION_TEXTS = {
        R.string.recm_download, R.string.recm_install, R.string.recm_start, R.string.recm_downloading
    };

    /** Installed or downloaded as the phone says now; "downloading" while marked and not yet done. */
    private int stateOf(RecmApp app) {
        int now = Utils.chkAppState(getContext(), app.pkgName, app.md5);
        if (app.tag == RecmAppDbConst.RECM_APP_STATE_DOWNLOADING
                && now == RecmAppDbConst.RECM_APP_STATE_DOWNLOAD) {
            return RecmAppDbConst.RECM_APP_STATE_DOWNLOADING;
        }
        return now;
    }

    private void onAction(TextView action, RecmApp app, int state) {
        if (state == RecmAppDbConst.RECM_APP_STATE_DOWNLOAD) {
            if (Utils.chkNetConn(getContext(), false)) {
                Utils.doDownload(getContext(), action, app);
            }
        } else if (state == RecmAppDbConst.RECM_APP_STATE_INSTALL) {
            Utils.doInstall(getContext(), Utils.DOWNLOAD_DIR + app.md5 + ".apk");
        } else if (state == RecmAppDbConst.RECM_APP_STATE_START) {
            Utils.doStart(getContext(), app.pkgName);
        }
    }

    /** Fetches, on a thread, the icons not in memory: from the cache, else from the server. */
    private void loadIcons() {
        if (mApps == null) {
            return;
        }
        final List<String> urls = new ArrayList<String>();
        for (RecmApp app : mApps) {
            if (RecmBmCache.getInstance().getBitmap(app.thumbnail) == null) {
                urls.add(app.thumbnail);
            }
        }
        if (urls.isEmpty()) {
            return;
        }
        final Context context = getContext().getApplicationContext();
        new Thread("RecmAppIcons") {
            @Override
            public void run() {
                RecmAppDb db = RecmAppDb.getInstance(context);
                for (String url : urls) {
                    byte[] data = db.getRecmIconByUrl(url);
                    if (data == null) {
                        data = new HttpUtil(context, null).downloadImageByte(url);
                        if (data != null) {
                            db.updateRecmIcon(url, data);
                        }
                    }
                    if (data != null) {
                        RecmBmCache.getInstance().put(url, CommonMethods.bytes2Bitmap(data));
                    }
                }
                mHandler.sendEmptyMessage(Utils.HANDLER_DOWNLOAD_IMG);
            }
        }.start();
    }
}
