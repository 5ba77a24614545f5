/*
 * Holds a request's id, date, name and success and failure counts, and toString prints every
 * field.
 */
package com.baidu.techain.x24.model;

public final class RequestRecord {
    public int id;
    public String date;
    public String name;
    public int successTimes;
    public int failTimes;

    @Override
    public final String toString() {
        return "RequestModel{id=" + this.id + ", date='" + this.date + '\'' + ", name='" + this.name + '\'' + ", successTimes=" + this.successTimes + ", failTimes=" + this.failTimes + '}';
    }
}
