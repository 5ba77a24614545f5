package com.baidu.superroot.network.engine;

import android.content.Context;
import android.os.Handler;

import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.network.protocol.Protocol;

import java.io.File;

public class DownloadProtectEngine extends BaseEngine {
	private Context mCxt;
	private Handler mHdler;
	private Protocol mPtcl;
	private Preferences mPref;
	
	public DownloadProtectEngine(Context cxt, Handler h) {
		super(cxt, h);
		mHdler = h;
		mCxt = cxt;
		mPtcl = Protocol.getInstance(mCxt);
		mPref = new Preferences(mCxt);
	    // Switch to HTTPS before any request is made.
	    useHttpsConnnection();
	}
	
	public String downloadApk(String url){
		String ret = null;
		//put this file to the phone storage
		File afile = new File(mCxt.getFilesDir(), "protect.apk");
		// Remove the old copy first, so a failed download can't return a path to a leftover file.
		if (afile.exists()) {
			afile.delete();
		}

		// The path is returned only when the download succeeded.
		if (mHTTPUtil.downloadFile(url, null, afile)) {
			ret = afile.getAbsolutePath();
		}
		return ret;
    }
}
