package dxsu.report;

import android.content.Context;

/** One kind of report that RPService sends; it throws when the report could not be sent. */
public interface IDataReport {

    void report(Context context) throws Exception;
}
