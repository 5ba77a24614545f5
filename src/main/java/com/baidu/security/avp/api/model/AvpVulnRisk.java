package com.baidu.security.avp.api.model;

/**
 * One system vulnerability, as IAvpScanEngine.vulnScanOs lists it. Nothing in the app reads one, so it has no members.
 */
public class AvpVulnRisk {
}
