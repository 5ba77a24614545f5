package dxsu.core;

/**
 * The app monitor's settings as the cloud sends them ("superroot_monitor"): its configuration text
 * and whether the monitor service is on.
 */
public class Throttle {

    private static volatile String sServerConfig;
    private static volatile boolean sServiceEnabled;

    public static void setServerConfig(String config) {
        sServerConfig = config;
    }

    public static void setServiceEnabled(boolean enabled) {
        sServiceEnabled = enabled;
    }
}
