/*
 * Runs data reports on the IntentService worker thread, one intent at a time. When ReportUtils
 * reports state 2, it only schedules a retry alarm. Otherwise it cancels the periodic alarm, lets
 * ReportFactory pick a report from the intent's "status" extra (default -1) and runs it.
 */
package com.baidu.report.service;

import android.app.IntentService;
import android.content.Intent;

import com.baidu.report.ReportLog;

import dxsu.report.IDataReport;
import dxsu.report.PeriodicAlarm;
import dxsu.report.ReportFactory;
import dxsu.report.ReportUtils;
import dxsu.report.RetryAlarm;

public class RPService extends IntentService
{
	
    public RPService()
    {
        super("AlarmService");

    }
    
    @Override
    protected void onHandleIntent(Intent intent)
    {
    	if (intent != null){
    		if(ReportUtils.getState(this) == 2){
    			RetryAlarm.schedule(this);
    			return;
    		}else{
    			PeriodicAlarm.cancel(this);
    			IDataReport report = ReportFactory.create(intent.getIntExtra("status",-1));//根据status获取上报对象的实例
    			// A failing report is written to ReportLog instead of ending the worker with an
    			// exception.
    			try {
					if(report != null) report.report(this);//调用上报功能
				} catch (Exception e) {
					e.printStackTrace();
					ReportLog.write("=================== IDataReport report() failure ================\r\n");
					ReportLog.write(e.toString() + "\r\n");
				}
    		}
    	}
    }
}
