package com.daldato.optimizer.module.accelerate;

/**
 * What the acceleration screens share: the packages they leave out when opened from the 91
 * launcher (extra_from_91), the launcher's own.
 */
public final class PhoneAccActivity {

    public static final String[] SKIP_LIST = {"com.nd.android.pandahome2", "com.nd.android.smarthome"};

    private PhoneAccActivity() {
    }
}
