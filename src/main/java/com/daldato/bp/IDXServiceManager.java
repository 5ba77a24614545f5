package com.daldato.bp;

import android.os.RemoteException;

/**
 * The privileged service that runs commands for the app, as DXServiceManagerHelper hands it out.
 */
public interface IDXServiceManager {

    /** Runs a shell command line as root (type 0). */
    void execCommand(int type, String command) throws RemoteException;
}
