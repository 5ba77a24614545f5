package dxsu.bwstatus;

/**
 * The cloud's black/white-list status of one package: mode 0 white (allowed), 1 black (rejected),
 * in force while enabled is 1. The list update of UdcService keeps the package's name with it.
 */
public class AppBwStatus {

    public String pkg;

    public int mode;
    public int enabled;

    public AppBwStatus(int mode, int enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }
}
