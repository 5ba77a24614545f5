package com.baidu.security.avp.api.model;

/**
 * The local virus library's version against the newest one, as IAvpScanEngine.queryLocalVirusLibraryUpdateInfo tells it. Nothing in the app reads one, so it has no members.
 */
public class AvpLocalVirusLibLatestInfo {
}
