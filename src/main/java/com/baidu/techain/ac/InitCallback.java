package com.baidu.techain.ac;

/** Told whether PluginInvoker.init started the call bus. */
public interface InitCallback {

    enum InitError {
        /** Not the process the bus runs in. */
        ERROR_PROCESS,
        ERROR_INNER
    }

    void onSuccess();

    void onFailed(InitError error);
}
