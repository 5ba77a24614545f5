package com.daldato.superuser;

/**
 * The su checks' network flag: UdcService sets it once it has handled a change of the network.
 */
public class SuCheckerReceiver {

    public static boolean networkChanged;
}
