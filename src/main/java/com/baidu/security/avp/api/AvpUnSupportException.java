package com.baidu.security.avp.api;

/**
 * Thrown by an IAvpScanEngine call that the loaded engine does not support.
 */
public class AvpUnSupportException extends Exception {

    public AvpUnSupportException(String message) {
        super(message);
    }
}
