package com.baidu.mobad.feeds;

/**
 * Stand-in for the ad SDK's request options (stubs/, see README): holds what the caller sets.
 */
public class RequestParameters {

    public final int downloadAppConfirmPolicy;

    private RequestParameters(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    /** Builds the options. */
    public static class Builder {
        private int mPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            mPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(mPolicy);
        }
    }
}
