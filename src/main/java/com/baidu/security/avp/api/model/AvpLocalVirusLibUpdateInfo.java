package com.baidu.security.avp.api.model;

/**
 * How an update of the local virus library went, as IAvpScanEngine.updateLocalVirusLibraryWithStatus tells it. Nothing in the app reads one, so it has no members.
 */
public class AvpLocalVirusLibUpdateInfo {
}
