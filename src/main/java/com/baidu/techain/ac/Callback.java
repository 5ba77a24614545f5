package com.baidu.techain.ac;

/** The answer of an asynchronous plugin call: onBegin, then onEnd(result) or onError(status). */
public class Callback {

    public Object onBegin(Object... objects) {
        return null;
    }

    public Object onEnd(Object... objects) {
        return null;
    }

    public Object onError(Object... objects) {
        return null;
    }
}
