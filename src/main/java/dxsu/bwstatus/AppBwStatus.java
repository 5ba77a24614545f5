package dxsu.bwstatus;

/**
 * The cloud's black/white-list status of one package: mode 0 white (allowed), 1 black (rejected),
 * in force while enabled is 1.
 */
public class AppBwStatus {

    public int mode;
    public int enabled;

    public AppBwStatus(int mode, int enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }
}
