package com.baidu.security.avp.api.model;

/**
 * The verdict on one scanned file: its path and its risk level (IAvpScanEngine.Unknown, safe,
 * LowRisk, HighRISK, Malicious).
 */
public class AvpScanResult {

    private final String mPath;
    private final int mLevel;

    public AvpScanResult(String path, int level) {
        mPath = path;
        mLevel = level;
    }

    public String getPath() {
        return mPath;
    }

    public int getLevel() {
        return mLevel;
    }
}
