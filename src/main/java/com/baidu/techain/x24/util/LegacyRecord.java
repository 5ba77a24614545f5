package com.baidu.techain.x24.util;

/** A row of TaskStore's legacy key table. */
public class LegacyRecord {
    public String key;
    public int value;
    public long time;
}
