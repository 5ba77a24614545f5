package com.baidu.superroot.antivirus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The antivirus service's interface (AntivirusService), AIDL style: each call starts a scan and
 * returns an AVConstants engine state. The service runs in the app's own process, so its binder is
 * always the local Stub itself.
 */
public interface IAntivirusManager extends IInterface {

    int scanList(List<String> scanPathList, IAVScanListener listener, int scanFlag) throws RemoteException;

    int scanPath(String pathToScan, IAVScanListener listener, int scanFlag) throws RemoteException;

    abstract class Stub extends Binder implements IAntivirusManager {
        private static final String DESCRIPTOR = "com.baidu.superroot.antivirus.IAntivirusManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAntivirusManager asInterface(IBinder obj) {
            return obj == null ? null : (IAntivirusManager) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
