package com.baidu.security.avp.api.model;

/**
 * A threat's description, as IAvpScanEngine.getThreatInfoDetail hands it. Nothing in the app reads one, so it has no members.
 */
public class AvpThreatInfo {
}
