package com.baidu.techain.x24.util;

/** A row of TaskStore's unique-id table. */
public class UniqueRecord {
    public String uniqueId;
    public String data;
    public int dup;
    public int ani;
}
