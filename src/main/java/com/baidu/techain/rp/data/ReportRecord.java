/*
 * Holds one push message record with five string fields. toJson and fromJson map them to the keys
 * "0" to "4" in the order msgId, msgType, packageName, content, extra. equals and hashCode compare
 * only packageName, content and extra, so records that differ only in message id or type are equal
 * and hash alike.
 */
package com.baidu.techain.rp.data;

import com.baidu.techain.common.StatsReporter;

import org.json.JSONObject;

public final class ReportRecord {
    public String content;
    public String extra;
    public String msgId;
    public String msgType;
    public String packageName;

    /**
     * org.json's put with a null value removes the key, so null fields are left out of the output.
     * fromJson then reads them back as empty strings, and a round trip therefore does not keep
     * null fields equal.
     */
    public static String toJson(ReportRecord reportRecord) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("0", reportRecord.msgId);
            jSONObject.put("1", reportRecord.msgType);
            jSONObject.put("2", reportRecord.packageName);
            jSONObject.put("3", reportRecord.content);
            jSONObject.put("4", reportRecord.extra);
        } catch (Throwable th) {
            StatsReporter.onError();
        }
        return jSONObject.toString();
    }

    /**
     * Returns null instead of throwing when the string is not a valid JSON object, so callers must
     * check the result.
     */
    public static ReportRecord fromJson(String str) {
        ReportRecord reportRecord = new ReportRecord();
        try {
            JSONObject jSONObject = new JSONObject(str);
            reportRecord.msgId = jSONObject.optString("0");
            reportRecord.msgType = jSONObject.optString("1");
            reportRecord.packageName = jSONObject.optString("2");
            reportRecord.content = jSONObject.optString("3");
            reportRecord.extra = jSONObject.optString("4");
            return reportRecord;
        } catch (Exception e) {
            StatsReporter.onError();
            return null;
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, with null counting as 0. With all three null the
        // result is (0+31)*31 = 961, then (0+961)*31 = 29791, plus 0.
        int hashCode = ((this.packageName == null ? 0 : this.packageName.hashCode()) + 31) * 31;
        hashCode = ((this.content == null ? 0 : this.content.hashCode()) + hashCode) * 31;
        return hashCode + (this.extra == null ? 0 : this.extra.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (obj == null) {
                z = false;
            } else if (getClass() != obj.getClass()) {
                z = false;
            } else {
                ReportRecord reportRecord = (ReportRecord) obj;
                if (this.packageName == null) {
                    if (reportRecord.packageName != null) {
                        return false;
                    }
                } else if (!this.packageName.equals(reportRecord.packageName)) {
                    return false;
                }
                if (this.content == null) {
                    if (reportRecord.content != null) {
                        return false;
                    }
                } else if (!this.content.equals(reportRecord.content)) {
                    return false;
                }
                if (this.extra == null) {
                    if (reportRecord.extra != null) {
                        return false;
                    }
                } else if (!this.extra.equals(reportRecord.extra)) {
                    return false;
                }
            }
        }
        return z;
    }
}
