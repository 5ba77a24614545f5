package com.daldato.optimizer.module.accelerate;

import com.daldato.optimizer.engine.processmgr.ProcessItem;

/**
 * A row of the acceleration screen: a ProcessItem whose check (stop it or not) is its
 * isKillSuggested.
 */
public class ProcessManagerItem {

    private final ProcessItem mProcessItem;

    /** Set once the app was stopped; the screen then drops the row. */
    public boolean killed;

    public ProcessManagerItem(ProcessItem processItem) {
        mProcessItem = processItem;
    }

    public boolean isChecked() {
        return mProcessItem.isKillSuggested;
    }

    public void setChecked(boolean checked) {
        mProcessItem.isKillSuggested = checked;
    }

    /** KB. */
    public int getMemory() {
        return mProcessItem.memory;
    }

    public boolean isSys() {
        return mProcessItem.isSys;
    }

    public String getPkgName() {
        return mProcessItem.pkgName;
    }

    public String getLabel() {
        return mProcessItem.label;
    }

    public ProcessItem getmProcessItem() {
        return mProcessItem;
    }
}
