package com.baidu.superroot.antivirus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the antivirus service tells the caller of a scan (AntivirusService, AntivirusManagerClient),
 * AIDL style. The service runs in the app's own process, so a listener's binder is always the local
 * Stub itself.
 */
public interface IAVScanListener extends IInterface {

    void onPrepare() throws RemoteException;

    void onStart(int totalNum) throws RemoteException;

    void onStartLocalScan(int totalNum) throws RemoteException;

    void onStartCloudScan() throws RemoteException;

    void onEndCloudScan(int state) throws RemoteException;

    void onCancel() throws RemoteException;

    void onScan(String path, float percent) throws RemoteException;

    void onStop() throws RemoteException;

    void onStepChange(int step) throws RemoteException;

    void onPercentChange(int percent) throws RemoteException;

    int getStep() throws RemoteException;

    void setStep(int step) throws RemoteException;

    abstract class Stub extends Binder implements IAVScanListener {
        private static final String DESCRIPTOR = "com.baidu.superroot.antivirus.IAVScanListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
