package com.daldato.optimizer.engine.processmgr;

/**
 * Told when ProcessManager.killPackage has stopped an app.
 */
public interface IProcessKillListener {

    void onKilled(ProcessItem processItem);
}
