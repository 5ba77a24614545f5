/*
 * Wraps one ProcessItem from the process scan so it can sit in the grouped process list, reading
 * label, icon, memory, pids and flags straight through to that item. It adds list-side state of
 * its own: a killed mark, a CPU share and a list position. setProtected writes into the wrapped
 * ProcessItem, so other holders of that item see the change.
 */
package com.daldato.optimizer.module.accelerate;

import android.graphics.drawable.Drawable;

import com.daldato.common.ui2.view.GroupList;
import com.daldato.common.ui2.view.GroupedListAdapter;

import com.daldato.optimizer.engine.processmgr.ProcessItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ProcessInfo implements GroupList.Child, GroupedListAdapter.Item, Serializable {

    private ProcessItem info;

    public boolean selected = false;

    /**
     * Set by a batch stop once a kill has been requested; the clean-complete handling then sums
     * and removes every marked entry.
     */
    public boolean killed = false;

    /**
     * CPU share in hundredths of a percent, so 250 means 2.50%.
     */
    public int cpuPercent = 0;

    public int position = 0;


    public ProcessInfo(ProcessItem info) {
        this.info = info;
    }

    /**
     * Backed by ProcessItem.isKillSuggested, the same flag the list checkbox toggles.
     */
    public boolean isProtected() {
        return info.isKillSuggested;
    }

    public void setProtected(boolean value) {
        info.isKillSuggested = value;
    }

    public boolean isSuggestionHidden() {
        return !info.isProtectSuggested;
    }

    public ProcessItem getInfo() {
        return info;
    }

    public String getPackageName() {
        return info.pkgName;
    }

    public String getLabel() {
        return info.label;
    }

    public Drawable getIcon() {
        return info.icon;
    }

    public boolean isSystem() {
        return info.isSys;
    }

    public ArrayList<Integer> getPids() {
        return info.pids;
    }

    public int getMemorySize() {
        return info.memory;
    }

    public boolean isCurrentApp() {
        return info.currentApp;
    }

    @Override
    public long getPid() {
        // Uses the first pid as the item's id, or -1 when the item has no pids.
        return (info.pids.size() > 0 ? info.pids.get(0).intValue() : -1);
    }

    @Override
    public String toString() {
        return info.pkgName + "(" + info.label + ")" + position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean isKillable() {
        return !info.currentApp;
    }
}
