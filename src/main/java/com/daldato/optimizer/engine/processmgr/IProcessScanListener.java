package com.daldato.optimizer.engine.processmgr;

import java.util.List;

/**
 * Told of the steps of ProcessManager.scanRunningProcessesForUI, on the scanning thread.
 */
public interface IProcessScanListener {

    void onScanStart();

    /** The running apps, before their memory is measured. */
    void onProcessListInit(List<ProcessItem> processItems);

    /** One app measured; percent of the scan done. */
    void onProgressUpdate(ProcessItem processItem, int percent);

    /** The apps that use memory, measured. */
    void onScanFinish(List<ProcessItem> processItems);
}
