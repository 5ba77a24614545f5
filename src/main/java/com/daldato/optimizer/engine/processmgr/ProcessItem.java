package com.daldato.optimizer.engine.processmgr;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One running app as ProcessManager found it: its package, label and icon, the pids of its
 * processes and their memory (KB), and whether it should be stopped.
 */
public class ProcessItem {

    public String pkgName;

    public String label;

    public Drawable icon;

    /** A system app: shown among the core processes. */
    public boolean isSys;

    /** This app itself. */
    public boolean currentApp;

    /** Checked for stopping; the protect type kept for the package decides it, else the suggestion. */
    public boolean isKillSuggested;

    /** Better left running (system apps and this app). */
    public boolean isProtectSuggested;

    /** KB, the sum over pids; 0 until measured. */
    public int memory;

    public ArrayList<Integer> pids = new ArrayList<Integer>();
}
