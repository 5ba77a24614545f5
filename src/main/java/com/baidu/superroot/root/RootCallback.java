package com.baidu.superroot.root;

/**
 * Told when the device step of a root attempt ends.
 */
public interface RootCallback {
    void onRootFinished(boolean success);
}
