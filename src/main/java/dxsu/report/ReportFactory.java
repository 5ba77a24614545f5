package dxsu.report;

/** The report that RPService sends for the "status" of its intent. */
public class ReportFactory {

    /** The queued user-data reports (RPAPI.udc). */
    public static final int STATUS_UDC = 1;

    public static IDataReport create(int status) {
        if (status == STATUS_UDC) {
            return new UdcReport();
        }
        return null;
    }
}
