package com.daldato.bp;

import com.baidu.superroot.common.RootRunner;

/**
 * Hands out the app's privileged service: here the su shell of the phone, one command line at a
 * time.
 */
public class DXServiceManagerHelper {

    private static final IDXServiceManager SU_MANAGER = new IDXServiceManager() {
        @Override
        public void execCommand(int type, String command) {
            RootRunner.runCommands("su", new String[] {command});
        }
    };

    /** The service of the given version; this app's su service serves every one. */
    public static IDXServiceManager getServiceManager(int version) {
        return SU_MANAGER;
    }
}
