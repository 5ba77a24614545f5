package dxsu.report;

/**
 * Groups and labels of the reports that several screens share: the apps-upgrade dialog and the
 * incoming / outgoing call windows.
 */
public final class ReportKeys {

    public static final String UPGRADE_GROUP = "apps_upd";
    public static final String UPGRADE_SHOW = "upd_sh";
    public static final String UPGRADE_INSTALL_CLICK = "upd_ins";
    public static final String UPGRADE_CANCEL_CLICK = "upd_cl";
    public static final String UPGRADE_HOME_CLICK = "upd_hm";
    public static final String UPGRADE_BACK_CLICK = "upd_bk";

    public static final String INCOMING_GROUP = "call_in";
    public static final String INCOMING_SHOW = "in_sh";
    public static final String INCOMING_CLOSE = "in_cl";
    public static final String INCOMING_WARN = "in_w";
    public static final String INCOMING_WARN_PASS = "in_wp";

    public static final String OUTGOING_GROUP = "call_out";
    public static final String OUTGOING_SHOW = "out_sh";
    public static final String OUTGOING_CLOSE = "out_cl";
    public static final String OUTGOING_WARN = "out_w";
    public static final String OUTGOING_WARN_PASS = "out_wp";

    private ReportKeys() {
    }
}
