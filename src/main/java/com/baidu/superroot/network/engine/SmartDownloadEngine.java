package com.baidu.superroot.network.engine;

import android.content.Context;
import android.os.Handler;

import com.baidu.superroot.config.Preferences;

import java.io.File;

public class SmartDownloadEngine extends BaseEngine {
	private Context mContext;
	private Handler mHandler;
	private Preferences mPref;
	public SmartDownloadEngine(Context cxt, Handler h) {
		super(cxt, h);
		mContext = cxt;
		mHandler = h;
		mPref = new Preferences(mContext);
	    // Switch to HTTPS before any request is made.
	    useHttpsConnnection();
	}
	
	/**
	 * Unlike downloadApk, an existing downFile is not deleted beforehand.
	 */
	public boolean download(String url,File downFile){
		boolean ret = false;
		if (mHTTPUtil.downloadFile(url, null, downFile)) {
			ret = true;
		}
		return ret;
	}
	
}
