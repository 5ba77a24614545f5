package com.baidu.security.avp.api;

import com.baidu.security.avp.api.model.AvpScanResult;

import java.util.List;

/**
 * Told how one scan task goes: its id, each file's result (current of total), then either the
 * whole list and the end, or the cancel.
 */
public interface IAvpScanEngineListener {

    void onAvpStart(String taskId);

    void onAvpProgress(int current, int total, AvpScanResult result);

    void onAvpCancel();

    void onAvpEnd();

    void onAvpFinish(List<AvpScanResult> results);
}
